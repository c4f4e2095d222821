/*
 * Keeps, in one eager singleton, a map from string keys to PlayerInfo lists and hands out copies
 * of it. setTempHashMap must be called before getResetMap, because cloning a null map throws
 * NullPointerException.
 */
package com.bradara.eqdaily11s.teamselection;

import com.bradara.eqdaily11s.PickSquad.PlayerInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class ResetClass {
    private static ResetClass ourInstance = new ResetClass();

    public static ResetClass getInstance() {
        return ourInstance;
    }

    HashMap<String,ArrayList<PlayerInfo>> tempHashMap;

    private ResetClass() {

    }

    public HashMap<String, ArrayList<PlayerInfo>> getTempHashMap() {
        return tempHashMap;
    }

    public void setTempHashMap(HashMap<String, ArrayList<PlayerInfo>> tempHashMap) {
        this.tempHashMap = tempHashMap;
    }

    /**
     * HashMap.clone is shallow: the returned map has its own keys, but shares the same ArrayList
     * objects. Adding or removing keys leaves the stored map intact, while changing a list changes
     * it in both maps.
     */
    public final HashMap<String, ArrayList<PlayerInfo>> getResetMap(){
        HashMap<String,ArrayList<PlayerInfo>> temp = new HashMap<>();
        temp = (HashMap<String, ArrayList<PlayerInfo>>) tempHashMap.clone();
        return temp;
    }
}
