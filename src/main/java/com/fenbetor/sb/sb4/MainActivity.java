/*
 * Sets up the app's one screen: opens the shipped database, then fills a ListView from the rows
 * under the adapter's current parent id. Menu choices and the back key are all handed to that
 * adapter.
 */
package com.fenbetor.sb.sb4;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

public class MainActivity extends Activity {
    ListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The copy must come first: SQLiteOpenHelper would otherwise create an empty file, which
        // stops the copy.
        AssetDatabaseOpenHelper.openDatabase(this);
        ContentDB contentDB = new ContentDB(this);
        contentDB.createDbFile();

        setContentView(R.layout.activity_main);
        ListView listView = findViewById(R.id.listView);
        // parentId is static, so the first list is the level last set, not always the root; the
        // tests reset it to "0".
        listAdapter = new ListAdapter(this, R.layout.listview_item_layout1, contentDB.selectChildByParent(ListAdapter.parentId), listView, this);
        listView.setAdapter(listAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuFaves) {
            listAdapter.showFaves();
            return true;
        }
        if (item.getItemId() == R.id.menuDels) {
            listAdapter.showDels();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called here, so the adapter alone decides what back does.
        listAdapter.backKeyHandle();
    }
}
