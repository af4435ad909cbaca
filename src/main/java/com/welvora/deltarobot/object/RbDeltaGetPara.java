/*
 * Holds one snapshot of delta-robot state: an X/Y/Z position, three-element per-axis arrays of
 * angles and part positions, and an Inpos completion flag. The no-argument constructor fills a
 * fixed default pose, while the other constructor and the setters store caller values as given.
 * The fields are public, so direct access and the accessors read and write the same state.
 */
package com.welvora.deltarobot.object;

public class RbDeltaGetPara {

	/*
	 * 위치데이터 및 현재 각 축의 데이터 저장하기 위한 클래스
	 */
	
	public float CurPos_X,CurPos_Y,CurPos_Z;
	public float[] CurAngle = new float[3];		// 현재 각 축에서 angle.A.X
	public float[] CurRoll = new float[3];			// 현재 각 축에서 angle.R.X
	public float[] CurPitch = new float[3];		// 현재 각 축에서 angle.P.X
	public float[] CurYaw = new float[3];			// 현재 각 축에서 angle.YAW.X
	public float[] CurPosA_X = new float[3];		// 각 축의 파트별 X 위치 값
	public float[] CurPosA_Y = new float[3];		// 각 축의 파트별 Y 위치 값
	public float[] CurPosA_Z = new float[3];		// 각 축의 파트별 Z 위치 값
	
	public boolean Inpos;						// 이동 명령이 완료 되었는지를 확인하기 위한 데이터
	
	/**
	 * Sets the default pose: Z is -307, each pitch is 60.37227, and the yaws -90, 30 and 150 are
	 * spaced 120 degrees apart; all other entries start at 0.
	 */
	public RbDeltaGetPara()
	{
		CurPos_X = 0;
		CurPos_Y = 0;
		CurPos_Z = -307;
		CurAngle[0] = 0;
		CurAngle[1] = 0;
		CurAngle[2] = 0;
		CurRoll[0] = 0;
		CurRoll[1] = 0;
		CurRoll[2] = 0;
		CurPitch[0] = 60.37227f;
		CurPitch[1] = 60.37227f;
		CurPitch[2] = 60.37227f;
		CurYaw[0] = -90;
		CurYaw[1] = 30;
		CurYaw[2] = 150;
		CurPosA_X[0] = 0;
		CurPosA_X[1] = 0;
		CurPosA_X[2] = 0;
		CurPosA_Y[0] = 0;
		CurPosA_Y[1] = 0;
		CurPosA_Y[2] = 0;
		CurPosA_Z[0] = 0;
		CurPosA_Z[1] = 0;
		CurPosA_Z[2] = 0;
		Inpos = false;
	}
	
	/**
	 * Stores the arrays by reference with no copy or length check, so later writes to a passed
	 * array show up here, and a shorter array or null replaces the default three-element one.
	 */
	public RbDeltaGetPara(float curPosX, float curPosY, float curPosZ, float[] curAngle, float[] curRoll, float[] curPitch,
			float[] curYaw, float[] curPosAX, float[] curPosAY, float[] curPosAZ, boolean inpos) {
		super();
		CurPos_X = curPosX;
		CurPos_Y = curPosY;
		CurPos_Z = curPosZ;
		CurAngle = curAngle;
		CurRoll = curRoll;
		CurPitch = curPitch;
		CurYaw = curYaw;
		CurPosA_X = curPosAX;
		CurPosA_Y = curPosAY;
		CurPosA_Z = curPosAZ;
		Inpos = inpos;
	}

	public float getCurPos_X() {
		return CurPos_X;
	}

	public void setCurPos_X(float curPosX) {
		CurPos_X = curPosX;
	}

	public float getCurPos_Y() {
		return CurPos_Y;
	}

	public void setCurPos_Y(float curPosY) {
		CurPos_Y = curPosY;
	}

	public float getCurPos_Z() {
		return CurPos_Z;
	}

	public void setCurPos_Z(float curPosZ) {
		CurPos_Z = curPosZ;
	}

	/**
	 * Returns the internal array itself, so writing into it changes this object.
	 */
	public float[] getCurAngle() {
		return CurAngle;
	}

	public void setCurAngle(float[] curAngle) {
		CurAngle = curAngle;
	}

	public float[] getCurRoll() {
		return CurRoll;
	}

	public void setCurRoll(float[] curRoll) {
		CurRoll = curRoll;
	}

	public float[] getCurPitch() {
		return CurPitch;
	}

	public void setCurPitch(float[] curPitch) {
		CurPitch = curPitch;
	}

	public float[] getCurYaw() {
		return CurYaw;
	}

	public void setCurYaw(float[] curYaw) {
		CurYaw = curYaw;
	}

	public float[] getCurPosA_X() {
		return CurPosA_X;
	}

	public void setCurPosA_X(float[] curPosAX) {
		CurPosA_X = curPosAX;
	}

	public float[] getCurPosA_Y() {
		return CurPosA_Y;
	}

	public void setCurPosA_Y(float[] curPosAY) {
		CurPosA_Y = curPosAY;
	}

	public float[] getCurPosA_Z() {
		return CurPosA_Z;
	}

	public void setCurPosA_Z(float[] curPosAZ) {
		CurPosA_Z = curPosAZ;
	}

	public boolean isInpos() {
		return Inpos;
	}

	public void setInpos(boolean inpos) {
		Inpos = inpos;
	}

}
