package com.bellelor.phhsmos3.ui.vuforia.vo;

import java.util.List;

/**
 * PNG frames of a downloaded package played in order: type "0" once, "1" in a loop until tapped.
 */
public class DisplayVo {
    public String type;
    public List<String> filenameList;
}
