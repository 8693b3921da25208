package com.bellelor.phhsmos3.ui.vuforia.vo;

import java.util.List;

/**
 * One colour target: the RGB limits a sample point must lie strictly within, the zip package of
 * its frames (url), the loading frames shown meanwhile and its displays.
 */
public class IdentifyInfoVo {
    public String id;
    public String dataName;
    public String url;
    public List<String> loadingList;
    public List<DisplayVo> displayList;
    public int androidRedLowerLimit;
    public int androidRedUpperLimit;
    public int androidGreenLowerLimit;
    public int androidGreenUpperLimit;
    public int androidBlueLowerLimit;
    public int androidBlueUpperLimit;
}
