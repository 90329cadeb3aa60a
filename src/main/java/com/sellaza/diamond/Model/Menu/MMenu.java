/*
 * Gson wrapper that reads the JSON key "MMenu" into a list of MMenuItem; getMMenu returns that
 * list, which stays null when the key is missing.
 */
package com.sellaza.diamond.Model.Menu;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MMenu {
    @SerializedName("MMenu")
    private List<MMenuItem> mMenu;

    public List<MMenuItem> getMMenu() {
        return mMenu;
    }
}
