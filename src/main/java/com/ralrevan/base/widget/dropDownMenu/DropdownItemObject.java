package com.ralrevan.base.widget.dropDownMenu;

/**
 * One choice of a dropdown list: the text it shows and the value reported when it is picked.
 */
public class DropdownItemObject {

    public String text;
    public String value;

    public DropdownItemObject(String text, String value) {
        this.text = text;
        this.value = value;
    }
}
