/*
 * Declares the Java side of a native library that drives three kinds of robot: arm, SCARA and
 * delta. Each kind gets the same set of instance methods: parameter init, homing, stop,
 * single-axis motion, a multi-coordinate step motion, and three int-returning queries paired with
 * the home, axis and step calls. Per-robot angles, positions and in-position flags sit in public
 * fields of the instance. The native library loads once, when the class is initialised, so every
 * native call depends on that load having worked.
 */
package com.welvora.rsapi;

public class JniRSApi {

    static {
        // This runs on class initialisation, before any instance exists; if the library cannot be
        // found, initialisation fails with UnsatisfiedLinkError and later uses of the class get
        // NoClassDefFoundError.
        System.loadLibrary("native-lib");
    }

    /**
     * Public fields with these exact names and types are filled from native code by field
     * lookup. Renaming or retyping any of them breaks that lookup at run time without a
     * compile error.
     */
    public double Arm_CurAngle_0 = 0.000000, Arm_CurAngle_1 = 0.000000,
            Arm_CurAngle_2 = 0.000000, Arm_CurAngle_3 = 0.000000,
            Arm_CurAngle_4 = 0.000000, Arm_CurAngle_5 = 0.000000;
    /**
     * View position and current position are separate triples; until something writes them, reads
     * return 0.0.
     */
    public double Arm_ViewPos_X = 0.000000, Arm_ViewPos_Y = 0.000000,
            Arm_ViewPos_Z = 0.000000;
    public double Arm_CurPos_X = 0.000000, Arm_CurPos_Y = 0.000000,
            Arm_CurPos_Z = 0.000000;
    /**
     * Starts false, so the arm reads as not in position before any update.
     */
    public boolean Arm_Inpos = false;

    public double Scara_CurPos_0 = 0.000000, Scara_CurPos_1 = 0.000000,
            Scara_CurPos_2 = 0.000000, Scara_CurPos_3 = 0.000000;
    public double Scara_CurCdPos_X = 0.000000, Scara_CurCdPos_Y = 0.000000,
            Scara_CurCdPos_Z = 0.000000, Scara_CurCdPos_T = 0.000000;
    /**
     * SCARA keeps four joint values plus a four-part X, Y, Z, T coordinate position.
     */
    public boolean Scara_Inpos = false;

    public double Delta_CurCdPos_X = 0.000000, Delta_CurCdPos_Y = 0.000000,
            Delta_CurCdPos_Z = 0.000000;
    /**
     * Each delta group suffixed 0, 1 and 2 holds yaw, pitch, roll, angle and an X, Y, Z position.
     */
    public double Delta_Cur_Yaw_0 = 0.000000, Delta_Cur_Pitch_0 = 0.000000,
            Delta_Cur_Roll_0 = 0.000000, Delta_Cur_Angle_0 = 0.000000,
            Delta_Pos_0_X = 0.000000, Delta_Pos_0_Y = 0.000000,
            Delta_Pos_0_Z = 0.000000;
    public double Delta_Cur_Yaw_1 = 0.000000, Delta_Cur_Pitch_1 = 0.000000,
            Delta_Cur_Roll_1 = 0.000000, Delta_Cur_Angle_1 = 0.000000,
            Delta_Pos_1_X = 0.000000, Delta_Pos_1_Y = 0.000000,
            Delta_Pos_1_Z = 0.000000;
    public double Delta_Cur_Yaw_2 = 0.000000, Delta_Cur_Pitch_2 = 0.000000,
            Delta_Cur_Roll_2 = 0.000000, Delta_Cur_Angle_2 = 0.000000,
            Delta_Pos_2_X = 0.000000, Delta_Pos_2_Y = 0.000000,
            Delta_Pos_2_Z = 0.000000;
    public boolean Delta_Inpos = false;

    //ARM
    public native void ArmInitPara();

    /**
     * Native methods link to library symbols by JNI naming from package, class and method name, so
     * renaming or moving any of them fails at first call, not at compile time.
     */
    public native int  ArmSetHome();

    public native void ArmSetStopMotion();

    /**
     * The axis is a Java char, a 16-bit unsigned value received natively as jchar, not an index.
     */
    public native int  ArmSetAxisMotion(char tAxis, double tDis, double tSpeed);

    /**
     * JNI does not check argument types or order against the native function, so this parameter
     * list must match what the library reads; tIgnore_Pos is a signed byte, -128 to 127.
     */
    public native int  ArmSetStepMotion(double tDis_X,
                                        double tDis_Y,
                                        double tDis_Z,
                                        double tDis_Rx,
                                        double tDis_Ry,
                                        double tDis_Rz,
                                        int tCoordType,
                                        int tToolNum,
                                        double tSpeed,
                                        byte tIgnore_Pos);

    public native int  ArmGetHomeNPos();

    public native int  ArmGetAxisMotionNPos();

    public native int  ArmGetStepMotionNPos();


    //SCARA
    public native void ScaraInitPara();

    public native int  ScaraSetHome();

    public native void ScaraSetStopMotion();

    public native int  ScaraSetAxisMotion(char tAxis, double tDis, double tSpeed);

    /**
     * Unlike the arm step, SCARA takes four coordinates X, Y, Z, W and adds tAngleFirstFlag.
     */
    public native int  ScaraSetStepMotion(double tDis_X,
                                          double tDis_Y,
                                          double tDis_Z,
                                          double tDis_W,
                                          int tCoordType,
                                          int tToolNum,
                                          int tAngleFirstFlag,
                                          double tSpeed,
                                          byte tIgnore_Pos);

    public native int  ScaraGetHomeNPos();

    public native int  ScaraGetAxisMotionNPos();

    public native int  ScaraGetStepMotionNPos();


    //Delta
    public native void DeltaInitPara();

    public native int  DeltaSetHome();

    public native void DeltaSetStopMotion();

    public native int  DeltaSetAxisMotion(char tAxis, double tDis, double tSpeed);

    /**
     * Delta keeps the SCARA parameter shape but replaces the fourth coordinate with tInterval_t.
     */
    public native int  DeltaSetStepMotion(double tDis_X,
                                          double tDis_Y,
                                          double tDis_Z,
                                          double tInterval_t,
                                          int tCoordType,
                                          int tToolNum,
                                          int tAngleFirstFlag,
                                          double tSpeed,
                                          byte tIgnore_Pos);

    public native int  DeltaGetHomeNPos();

    /**
     * Each Set call in the delta group has a matching Get...NPos query returning int, as in the
     * arm and SCARA groups.
     */
    public native int  DeltaGetAxisMotionNPos();

    public native int  DeltaGetStepMotionNPos();
}
