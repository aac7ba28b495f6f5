/*
 * Keeps the skill tuning values in one shared object. Callers reach it through SkillInfo.instance
 * and read or change the values either through the public fields or through the matching getter
 * and setter pairs. Because every caller shares the same object, a change made anywhere is seen
 * everywhere.
 */
package com.ralreno.rollingman;

public class SkillInfo {
    /**
     * Built when the class loads and is the only object of this class.
     */
    public static SkillInfo instance = new SkillInfo();
    public float eat_chicken = 1.4f;
    //    多级跳
    public int jump = 2;
    //    充刺
    public float chongci_time = 2.0f;
    public int soul_max_count = 20;
    public int perfect_jump = 3;
    public int killMoster_time = 3;
    //    得分加成
    public float scoreAdd = 1.0f;


    /**
     * Private, so no other class can create a second object.
     */
    private SkillInfo() {
    }

    public float getScoreAdd() {
        return scoreAdd;
    }

    /**
     * No range check is made, so zero or negative values are stored unchanged. The same holds for
     * the other setters.
     */
    public void setScoreAdd(float scoreAdd) {
        this.scoreAdd = scoreAdd;
    }

    public int getKillMoster_time() {
        return killMoster_time;
    }

    public void setKillMoster_time(int killMoster_time) {
        this.killMoster_time = killMoster_time;
    }

    public float getEat_chicken() {
        return eat_chicken;
    }

    public void setEat_chicken(float eat_chicken) {
        this.eat_chicken = eat_chicken;
    }

    public int getJump() {
        return jump;
    }

    public void setJump(int jump) {
        this.jump = jump;
    }

    public float getChongci_time() {
        return chongci_time;
    }

    public void setChongci_time(float chongci_time) {
        this.chongci_time = chongci_time;
    }

    public int getSoul_max_count() {
        return soul_max_count;
    }

    public void setSoul_max_count(int soul_max_count) {
        this.soul_max_count = soul_max_count;
    }

    public int getPerfect_jump() {
        return perfect_jump;
    }

    public void setPerfect_jump(int perfect_jump) {
        this.perfect_jump = perfect_jump;
    }
}
