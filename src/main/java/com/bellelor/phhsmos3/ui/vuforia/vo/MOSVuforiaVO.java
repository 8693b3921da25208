package com.bellelor.phhsmos3.ui.vuforia.vo;

import java.util.List;

/**
 * The extra "vuforiaInfo" of ImageTargets2 (JSON): identifyType "0" plays every display of the
 * found target, "1" its first display only, "2" none; then the target's id is returned.
 */
public class MOSVuforiaVO {
    public String identifyType;
    public List<IdentifyInfoVo> identifyInfoList;
}
