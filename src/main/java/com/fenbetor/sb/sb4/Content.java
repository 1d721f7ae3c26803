/*
 * Plain mutable record for one entry row: three flags, its text, its own id and its parent's id.
 * ContentDB fills it from query columns, and the list adapter reads it and flips its flags in
 * place.
 */
package com.fenbetor.sb.sb4;

public class Content {
    public boolean isHide;
    public boolean isFav;
    public boolean isFinal;
    public String _text;
    public String _id;
    public String parentId;

    public Content(boolean isHide, boolean isFav, boolean isFinal, String _text, String _id, String parentId) {
        this.isHide = isHide;
        this.isFav = isFav;
        this.isFinal = isFinal;
        this._text = _text;
        this._id = _id;
        this.parentId = parentId;
    }

    @Override
    public String toString() {
        // Debug text only; nothing parses it.
        return "###{" + _id + ". isHide:" + isHide + ". isFav:" + isFav + ". isFinal:" +
                isFinal + ". /n_text:" + _text + "}###";
    }
}
