/*
 * Gson wrapper that fills mGift from the JSON key "MMenu", the same key MMenu reads, with each
 * element read as an MGiftItem; the list stays null when the key is absent.
 */
package com.sellaza.diamond.Model.Giftpoint;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MGift {
    @SerializedName("MMenu")
    private List<MGiftItem> mGift;

    public List<MGiftItem> getMGift() {
        return mGift;
    }
}
