package com.meltato.whappstatusmsg.app.model;

import java.io.Serializable;

// The model class for msgs and important msg methods
public class Msg implements Serializable {

    /**
     * Because the class is Serializable, a Msg can be put whole into a Bundle or an Intent extra.
     */
    int _id; // msg id
    String _body; // msg text
    String _category; // msg category
    /**
     * getFavorites selects only rows whose is_fav is exactly 1.
     */
    int _fav; // non-0 for user's favorite msgs

    public Msg() {}

    public Msg(int _id, String _body, String _category, int _fav) {
        this._id = _id;
        this._body = _body;
        this._category = _category;
        this._fav = _fav;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String get_body() {
        return _body;
    }

    public void set_body(String _body) {
        this._body = _body;
    }

    public String get_category() {
        return _category;
    }

    public void set_category(String _category) {
        this._category = _category;
    }

    public int get_fav() {
        return _fav;
    }

    public void set_fav(int _fav) {
        this._fav = _fav;
    }
}
