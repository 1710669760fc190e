package com.evvivo.samples.db;

/**
 * checkBoss 的回复: rt 0 成功 (haveBoss 1 有可挑战的 BOSS), 2 今天已参加过;
 * fileName 是 AR 资源包 (.arZip) 中的模型文件, animationName/animationNameb 是其出场/被击动画.
 */
public class BossModel {

    private String rt;
    private String haveBoss;
    private String bossId;
    private String fileName;
    private String animationName;
    private String animationNameb;

    public BossModel() {
    }

    public String getRt() {
        return rt;
    }

    public String getHaveBoss() {
        return haveBoss;
    }

    public String getBossId() {
        return bossId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getAnimationName() {
        return animationName;
    }

    public String getAnimationNameb() {
        return animationNameb;
    }
}
