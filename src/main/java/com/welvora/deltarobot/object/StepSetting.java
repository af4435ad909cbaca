/*
 * Holds one step's settings: a four-value target, a three-value view position, velocity,
 * acceleration and deceleration times, S-curve, arm-angle, option, dwell and enable values. The
 * constructor sets defaults, initData overwrites every field in one call, and the getters read
 * them back; all fields are public, so callers may also write them directly.
 */
package com.welvora.deltarobot.object;

public class StepSetting {

    /**
     * Slots 0 to 3 are read back as X, Y, Z and T by the getters.
     */
    public double[] m_TargetXYZT = new double[4];
    public double[] m_ViewXYZ = new double[3];
    public double m_Vel;
    public int m_AccTime;
    public int m_DecTime;
    public byte m_ScurPer;
    public byte m_ArmAngle;
    public byte m_Option;
    public int m_DWell;
    public byte m_Enable;

    /**
     * Both arrays stay all zeros here because Java zero-fills new double arrays.
     */
    public StepSetting() {

        m_AccTime = 100;
        m_DecTime = 100;
        m_Vel = 100;
        m_ScurPer = 0;
        m_ArmAngle = 1;
        m_Option = 0;
        m_DWell = 1000;
        m_Enable = 0;
    }

    /**
     * Writes into the existing arrays instead of replacing them, so any holder of those array
     * references sees the new values; no range checks are made.
     */
    public void initData(double tX, double tY, double tZ, double tT, double vX, double vY, double vZ, double vel, int accTime, int decTime, byte scurPer, byte armAngle, byte option, int dWell, byte enable) {
        m_TargetXYZT[0] = tX;
        m_TargetXYZT[1] = tY;
        m_TargetXYZT[2] = tZ;
        m_TargetXYZT[3] = tT;

        m_ViewXYZ[0] = vX;
        m_ViewXYZ[1] = vY;
        m_ViewXYZ[2] = vZ;

        m_Vel = vel;
        m_AccTime = accTime;
        m_DecTime = decTime;
        m_ScurPer = scurPer;
        m_ArmAngle = armAngle;
        m_Option = option;
        m_DWell = dWell;
        m_Enable = enable;
    }

    public double getTargetX() {
        return m_TargetXYZT[0];
    }

    public double getTargetY() {
        return m_TargetXYZT[1];
    }

    public double getTargetZ() {
        return m_TargetXYZT[2];
    }

    public double getTargetT() {
        return m_TargetXYZT[3];
    }

    public double getViewX() {
        return m_ViewXYZ[0];
    }

    public double getViewY() {
        return m_ViewXYZ[1];
    }

    public double getViewZ() {
        return m_ViewXYZ[2];
    }

    public double getVel() {
        return m_Vel;
    }

    public int getAccTime() {
        return m_AccTime;
    }

    public int getDecTime() {
        return m_DecTime;
    }

    /**
     * The signed byte widens to int, so a stored (byte)200 returns -56.
     */
    public int getScurPer() {
        return m_ScurPer;
    }

    public int getDWell() {
        return m_DWell;
    }

    public byte getEnable() {
        return m_Enable;
    }
}
