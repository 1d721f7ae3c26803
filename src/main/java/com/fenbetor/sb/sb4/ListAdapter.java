/*
 * Feeds a ListView with entries from a tree. Non-final entries appear as category rows that open
 * their children on tap; final entries appear as message rows with like, share and delete buttons.
 * Navigation never edits the current list: it builds a fresh ListAdapter from a ContentDB query
 * and sets it on the same ListView, between a fade-out and a fade-in animation. The current level
 * lives in the static parentId and the static stack listArrayParentsQue, which all instances
 * share; backKeyHandle pops that stack to go back up the tree.
 */
package com.fenbetor.sb.sb4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;

public class ListAdapter extends ArrayAdapter<Content> {
    /**
     * Only passed to ArrayAdapter; getView chooses its layout from the view type instead.
     */
    int layoutResourceId;
    Context context;
    ContentDB contentDB;
    /**
     * Same list object given to the superclass. Delete removes from it directly, and getCount and
     * getItem read it.
     */
    ArrayList<Content> listArray;
    /**
     * Lets the delete click listener reach this adapter, since inside the listener "this" refers
     * to the listener.
     */
    ListAdapter instanceListAdapter;
    ListAdapter listAdapter;
    /**
     * The ListView this adapter fills; navigation replaces its adapter and animates it.
     */
    ListView listViewMain;
    /**
     * Host activity used to start the share chooser and to set the title to the opened category.
     */
    Activity mainActivity;

    /**
     * Id of the level on screen, "0" being the top. getView overwrites it with the parentId of
     * each row it binds, a tap on a category sets it to that category's _id, and backKeyHandle
     * sets it from the stack. showDels and showFaves read it.
     */
    public static String parentId = "0";
    /**
     * Stack of the levels left behind: a tap on a category pushes the level being left, and
     * backKeyHandle pops the most recent one.
     */
    public static ArrayList<String> listArrayParentsQue = new ArrayList<String>();

    private LayoutInflater mInflater;

    /**
     * View type numbers must run from 0 to getViewTypeCount()-1; 0 is a category row and 1 a
     * message row.
     */
    private static final int TYPE_ITEM1 = 0;
    private static final int TYPE_ITEM2 = 1;
    private static final int TYPE_MAX_COUNT = TYPE_ITEM2 + 1;

    public static String parentText = "";

    public ListAdapter(Context context, int layoutResourceId,  ArrayList<Content> listArray, ListView listViewMain, Activity mainActivity) {
        super(context, layoutResourceId, listArray);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        contentDB = new ContentDB(context);
        this.listArray = listArray;
        instanceListAdapter = this;
        this.listViewMain = listViewMain;
        this.mainActivity = mainActivity;

        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Swaps in a list of the hidden entries under the current level. Because the delete button
     * toggles isHide, deleting an entry here makes it visible again.
     */
    public void showDels () {
        listViewMain.setAdapter(new ListAdapter(context, R.layout.listview_item_layout2, contentDB.selectHide(parentId), listViewMain, mainActivity));
    }

    /**
     * Swaps in a list of the favourite entries under the current level, hidden ones included.
     */
    public void showFaves () {
        listViewMain.setAdapter(new ListAdapter(context, R.layout.listview_item_layout2, contentDB.selectFav(parentId), listViewMain, mainActivity));
    }

    /**
     * Sends the text through ACTION_SEND as plain text and lets the user pick the receiving app
     * from a chooser.
     */
    private void shareIt(String shareString, String shareSubject) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareString);
        mainActivity.startActivity(Intent.createChooser(sharingIntent, "به اشتراک بگذارید!"));
    }

    /**
     * Moves up one level by popping the last saved level, or falls back to "0" when the stack is
     * empty. Example: with stack ["0", "5"] and parentId "12", the stack becomes ["0"] and
     * parentId becomes "5", then the children of 5 are loaded.
     */
    public void backKeyHandle() {
        String parentIdTemp;
        int arrayLength = listArrayParentsQue.size();
        if (arrayLength > 0) {
            parentIdTemp = listArrayParentsQue.get(arrayLength - 1);
            listArrayParentsQue.remove(arrayLength - 1);
        }
        else
            parentIdTemp = "0";
        parentId = parentIdTemp;

        // parentId is set before the animations start, so the query run later, at the start of the
        // fade-in, reads the new level.
        YoYo.with(Techniques.FadeOut)
                .duration(350)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        YoYo.with(Techniques.FadeIn)
                                .duration(350)
                                .interpolate(new AccelerateDecelerateInterpolator())
                                .withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        // The adapter is swapped only when the fade-in starts,
                                        // after the fade-out has finished, so the old list fades
                                        // out and the new one fades in.
                                        listViewMain.setAdapter(new ListAdapter(context, R.layout.listview_item_layout2, contentDB.selectChildByParent(parentId), listViewMain, mainActivity));
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                }).playOn(listViewMain);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).playOn(listViewMain);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        View row = view;
        // Rows are read straight from listArray, which the delete button shrinks.
        final Content content = listArray.get(position);
        // The type comes from isFinal, so the holder created or fetched below matches the isFinal
        // branch taken later in the same call.
        int type = getItemViewType(position);
        ViewHolderParentItems viewHolder1 = null;
        ViewHolderChildItems viewHolder2 = null;

        // A new row gets both holders, but only the one for its type is filled and stored as its
        // tag. A recycled row yields one holder, and the other stays null.
        if (row == null) {
            viewHolder1 = new ViewHolderParentItems();
            viewHolder2 = new ViewHolderChildItems();
            switch (type) {
                case TYPE_ITEM1:
                    row = mInflater.inflate(R.layout.listview_item_layout1, null);
                    viewHolder1.textViewItem = row.findViewById(R.id.textView);
                    row.setTag(viewHolder1);
                    break;
                case TYPE_ITEM2:
                    row = mInflater.inflate(R.layout.listview_item_layout2, null);
                    viewHolder2.textViewItem = row.findViewById(R.id.textView);
                    viewHolder2.btnDel = row.findViewById(R.id.btnDel);
                    viewHolder2.btnShare = row.findViewById(R.id.btnShare);
                    viewHolder2.btnLike = row.findViewById(R.id.btnLike);
                    row.setTag(viewHolder2);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_ITEM1:
                    viewHolder1 = (ViewHolderParentItems) row.getTag();
                    break;
                case TYPE_ITEM2:
                    viewHolder2 = (ViewHolderChildItems) row.getTag();
                    break;
            }
        }


        // Category row: only its text is bound, and a tap opens the level below.
        if (!content.isFinal) {
            if (viewHolder1.textViewItem != null) viewHolder1.textViewItem.setText(content._text);
            // Overwrites the shared level on every bind, so it ends up holding the parentId of the
            // most recently bound row.
            parentId = content.parentId;

            row.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    YoYo.with(Techniques.FadeOut)
                            .duration(350)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    YoYo.with(Techniques.FadeIn)
                                            .duration(350)
                                            .interpolate(new AccelerateDecelerateInterpolator())
                                            .withListener(new Animator.AnimatorListener() {
                                                @Override
                                                public void onAnimationStart(Animator animation) {
                                                    // The level being left is pushed before parentId
                                                    // moves to this category's id, so backKeyHandle can
                                                    // return to it.
                                                    if (!content.isFinal) {
                                                        listArrayParentsQue.add(content.parentId);
                                                        // Loads the non-hidden children of the tapped
                                                        // category into a new adapter as the fade-in begins.
                                                        listViewMain.setAdapter(new ListAdapter(context, R.layout.listview_item_layout1, contentDB.selectChildByParent(content._id), listViewMain, mainActivity));
                                                        parentId = content._id;
                                                        mainActivity.setTitle(content._text);
                                                    }
                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animation) {

                                                }
                                            }).playOn(listViewMain);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).playOn(listViewMain);
                }
            });
        }
        else {
            if (viewHolder2.textViewItem != null) viewHolder2.textViewItem.setText(content._text);
            parentId = content.parentId;
            // Final copy of the holder for the like listener, needed because viewHolder2 is
            // reassigned above and so cannot be captured.
            final ViewHolderChildItems viewHolderChildItemsTemp = viewHolder2;
            // The icon is set on every bind because a recycled row may still show the previous
            // entry's state.
            if (content.isFav) viewHolder2.btnLike.setBackgroundResource(R.drawable.like2);
            else viewHolder2.btnLike.setBackgroundResource(R.drawable.like1copy);
            viewHolder2.btnLike.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Flips the in-memory flag first, then stores it and sets the icon from the
                    // new value, so the list and the table agree without a reload.
                    content.isFav = !content.isFav;
                    contentDB.setAsLike(content._id, content.isFav);
                    if (content.isFav) viewHolderChildItemsTemp.btnLike.setBackgroundResource(R.drawable.like2);
                    else viewHolderChildItemsTemp.btnLike.setBackgroundResource(R.drawable.like1copy);
                }
            });

            viewHolder2.btnShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    //share logic here
                    shareIt(content._text, "پیامک محرم");
                }
            });

            viewHolder2.btnDel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Toggles isHide instead of setting it, so in a normal list it hides the entry
                    // and in the showDels list it restores it. The row is then removed locally,
                    // and notifyDataSetChanged rebinds the rows so the listeners get fresh
                    // positions.
                    contentDB.setAsHide(content._id, !content.isHide);
                    listArray.remove(position);
                    instanceListAdapter.notifyDataSetChanged();
                }
            });
        }

        return row;
    }

    public int getCount() {
        return listArray.size();
    }

    public Content getItem(int position) {
        return listArray.get(position);
    }

    /**
     * Ids are list positions, not database ids, so they shift when a row is deleted.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A non-final entry gets type 0 (category row) and a final entry gets type 1 (message
        // row).
        return !listArray.get(position).isFinal? TYPE_ITEM1 : TYPE_ITEM2;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    /**
     * Caches a category row's text view, so findViewById runs once per inflated row.
     */
    static class ViewHolderParentItems {
        TextView textViewItem;
    }

    /**
     * Caches a message row's text view and its three buttons, so they are looked up once per
     * inflated row.
     */
    static class ViewHolderChildItems {
        TextView textViewItem;
        ImageButton btnDel;
        ImageButton btnShare;
        ImageButton btnLike;
    }

}
