package com.meltato.whappstatusmsg.app.model;

// The model class for categories and category methods
public class Category {

    String _name; // category name
    String _fileName; // category picture filename (at assets folder)
    /**
     * Kept as a String because it is filled from the COUNT column via getString, e.g. "12".
     */
    String _count; // number of msgs in category

    public Category() {}

    public Category(String name, String fileName, String count) {

        this._name = name;
        this._fileName = fileName;
        this._count = count;
    }

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public String get_count() {
        return _count;
    }

    public void set_count(String _count) {
        this._count = _count;
    }

    public String get_fileName() {
        return _fileName;
    }

    public void set_fileName(String _fileName) {
        this._fileName = _fileName;
    }
}
