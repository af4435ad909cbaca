/*
 * Defines integer constants and no methods or state: error codes grouped into numeric bands,
 * motion message codes, robot type numbers, notification kinds and two count limits. Callers
 * compare returned codes or message numbers against these names. The robot error codes are derived
 * from one base value, and each robot's message block follows a shared offset pattern, so related
 * values must change together.
 */
package com.welvora.deltarobot.adapter;

/**
 * Every field is a compile-time constant, so Java copies the value into each class that uses it; a
 * changed number here reaches those classes only after they are recompiled as well.
 */
public interface RSApiDefine {

    // Error Code
    public static final int ERR_NONE = 0;
    /**
     * General errors run 1 through 11 with no gaps, and ERR_NONE holds 0, so a new code in this
     * band needs 12 or higher to stay distinct.
     */
    public static final int ERR_TIME_OUT = 1;
    public static final int ERR_INVALID_CMD = 2;
    public static final int ERR_INCORRECT_CMD = 3;
    public static final int ERR_OVER_PARA = 4;
    public static final int ERR_OVER_VAR = 5;
    public static final int ERR_MISMAT_BL = 6;
    public static final int ERR_MISMAT_LB = 7;
    public static final int ERR_NO_COMPILE = 8;
    public static final int ERR_INVALID_LB = 9;
    public static final int ERR_NO_PEND = 10;
    public static final int ERR_CALL = 11;

    // Parameter Setting Err.
    public static final int ERR_ZERO_VEL = 100;
    public static final int ERR_ZERO_SVEL = 101;
    public static final int ERR_ORG_VEL = 102;
    public static final int ERR_ORG_RVEL = 103;
    public static final int ERR_ZERO_ACC = 104;
    public static final int ERR_OVER_MVEL = 112;
    public static final int ERR_UNDER_VEL = 113;
    public static final int ERR_OVER_VEL = 114;

    // Memory Err.
    public static final int ERR_NOT_COMPILED = 3000;
    public static final int ERR_NOT_FOUND = 3001;
    public static final int ERR_SC_SEND_DATA_OVER = 3002;
    public static final int ERR_FILE_CREATE = 3003;
    public static final int ERR_FILE_WRITE = 3004;
    public static final int ERR_FILE_READ = 3005;
    public static final int ERR_FILE_CLOSE = 3006;
    public static final int ERR_FILE_SIZE = 3007;
    public static final int ERR_FILE_REWIND = 3008;

    // Execute Motion Err.
    public static final int ERR_SV_OFF = 200;
    public static final int ERR_SV_RDY_OFF = 201;
    public static final int ERR_NEG_LIMIT = 202;
    public static final int ERR_POS_LIMIT = 203;
    public static final int ERR_SV_ALARM = 204;
    public static final int ERR_POSITION = 205;
    public static final int ERR_NO_ORG = 206;
    public static final int ERR_DURING_MOVE = 207;

    // EtherCAT Err.
    public static final int ERR_EMG = 300;
    public static final int ERR_TM_CMD_EXE_NOT_FINISH = 301;
    public static final int ERR_TM_NOT_SUPPORT_CMD = 302;
    public static final int ERR_EC_SLAVE_IO_OVER = 303;
    public static final int ERR_EC_SLAVE_OFFSET_INVALID = 304;

    public static final int ERR_EC_ERR = 1000;

    /**
     * Robot errors are offsets from this base, so moving ROBOT_ERR shifts every WTR, ARM and DELTA
     * code together; for example, ERR_DELTA_ZMAX is 6000 + 409 = 6409.
     */
    public static final int ROBOT_ERR = 6000;

    public static final int ERR_WTR_INIT = ROBOT_ERR + 1;
    public static final int ERR_WTR_INIT_SETORG = ROBOT_ERR + 2;
    public static final int ERR_WTR_INIT_GETPOS = ROBOT_ERR + 3;
    public static final int ERR_WTR_INIT_GETCOORD = ROBOT_ERR + 4;
    public static final int ERR_WTR_CALC_APPROACH = ROBOT_ERR + 5;
    public static final int ERR_WTR_CALC_FOLD = ROBOT_ERR + 6;
    public static final int ERR_WTR_CALC_SCALE = ROBOT_ERR + 7;
    public static final int ERR_WTR_FOLD_ZERO = ROBOT_ERR + 8;
    public static final int ERR_WTR_LIMIT_AXIS0 = ROBOT_ERR + 9;
    public static final int ERR_WTR_LIMIT_AXIS1 = ROBOT_ERR + 10;
    public static final int ERR_WTR_LIMIT_AXIS2 = ROBOT_ERR + 11;
    public static final int ERR_WTR_LIMIT_AXIS3 = ROBOT_ERR + 12;
    public static final int ERR_WTR_LIMIT_POS_X = ROBOT_ERR + 13;
    public static final int ERR_WTR_LIMIT_POS_Y = ROBOT_ERR + 14;
    public static final int ERR_WTR_LIMIT_POS_Z = ROBOT_ERR + 15;

    /**
     * ARM codes use offsets 201 to 216, which gives 6201 to 6216, and they carry axis limits AXIS0
     * through AXIS5, while WTR stops at AXIS3.
     */
    public static final int ERR_ARM_INIT = ROBOT_ERR + 201;
    public static final int ERR_ARM_INIT_SETORG = ROBOT_ERR + 202;
    public static final int ERR_ARM_INIT_GETPOS = ROBOT_ERR + 203;
    public static final int ERR_ARM_INIT_GETCOORD = ROBOT_ERR + 204;
    public static final int ERR_ARM_CALC_APPROACH = ROBOT_ERR + 205;
    public static final int ERR_ARM_CALC_FOLD = ROBOT_ERR + 206;
    public static final int ERR_ARM_CALC_SCALE = ROBOT_ERR + 207;
    public static final int ERR_ARM_LIMIT_AXIS0 = ROBOT_ERR + 208;
    public static final int ERR_ARM_LIMIT_AXIS1 = ROBOT_ERR + 209;
    public static final int ERR_ARM_LIMIT_AXIS2 = ROBOT_ERR + 210;
    public static final int ERR_ARM_LIMIT_AXIS3 = ROBOT_ERR + 211;
    public static final int ERR_ARM_LIMIT_AXIS4 = ROBOT_ERR + 212;
    public static final int ERR_ARM_LIMIT_AXIS5 = ROBOT_ERR + 213;
    public static final int ERR_ARM_LIMIT_POS_X = ROBOT_ERR + 214;
    public static final int ERR_ARM_LIMIT_POS_Y = ROBOT_ERR + 215;
    public static final int ERR_ARM_LIMIT_POS_Z = ROBOT_ERR + 216;


    /**
     * DELTA codes use offsets 401 to 420, with axis limits only up to AXIS2, and add
     * ERR_DELTA_CALC plus six bound codes at 409 to 414.
     */
    public static final int ERR_DELTA_INIT = ROBOT_ERR + 401;
    public static final int ERR_DELTA_INIT_SETORG = ROBOT_ERR + 402;
    public static final int ERR_DELTA_INIT_GETPOS = ROBOT_ERR + 403;
    public static final int ERR_DELTA_INIT_GETCOORD = ROBOT_ERR + 404;
    public static final int ERR_DELTA_CALC_APPROACH = ROBOT_ERR + 405;
    public static final int ERR_DELTA_CALC_FOLD = ROBOT_ERR + 406;
    public static final int ERR_DELTA_CALC_SCALE = ROBOT_ERR + 407;
    public static final int ERR_DELTA_CALC = ROBOT_ERR + 408;
    public static final int ERR_DELTA_ZMAX = ROBOT_ERR + 409;
    public static final int ERR_DELTA_ZMIN = ROBOT_ERR + 410;
    public static final int ERR_DELTA_RUMAX = ROBOT_ERR + 411;
    public static final int ERR_DELTA_RLMAX = ROBOT_ERR + 412;
    public static final int ERR_DELTA_RUMAXZMAX = ROBOT_ERR + 413;
    public static final int ERR_DELTA_RLMAXZMIN = ROBOT_ERR + 414;
    public static final int ERR_DELTA_LIMIT_AXIS0 = ROBOT_ERR + 415;
    public static final int ERR_DELTA_LIMIT_AXIS1 = ROBOT_ERR + 416;
    public static final int ERR_DELTA_LIMIT_AXIS2 = ROBOT_ERR + 417;
    public static final int ERR_DELTA_LIMIT_POS_X = ROBOT_ERR + 418;
    public static final int ERR_DELTA_LIMIT_POS_Y = ROBOT_ERR + 419;
    public static final int ERR_DELTA_LIMIT_POS_Z = ROBOT_ERR + 420;

    /**
     * The offsets 0, 1 and 2 recur in each robot block below; for example, MESSAGE_DELTA_STEP_RUN
     * is 300 + 2 = 302.
     */
    public static final int MESSAGE_HOME_RUN = 0;
    public static final int MESSAGE_AXIS_RUN = 1;
    public static final int MESSAGE_STEP_RUN = 2;

    // robot type
    public static final int ROBOT_TYPE_ARM = 1;
    public static final int ROBOT_TYPE_SCARA = 2;
    public static final int ROBOT_TYPE_DELTA = 3;

    // @ ARM Robot msg
    public static final int MESSAGE_ARM = 100;
    public static final int MESSAGE_ARM_HOME_RUN = 100;
    public static final int MESSAGE_ARM_AXIS_RUN = 101;
    public static final int MESSAGE_ARM_STEP_RUN = 102;
    public static final int MESSAGE_ARM_DISPLAY_CURRENT_POSITION = 103;

    // @ SCARA Robot msg
    public static final int MESSAGE_SCARA = 200;
    public static final int MESSAGE_SCARA_HOME_RUN = 200;
    public static final int MESSAGE_SCARA_AXIS_RUN = 201;
    public static final int MESSAGE_SCARA_STEP_RUN = 202;
    public static final int MESSAGE_SCARA_DISPLAY_CURRENT_POSITION = 203;

    // @ DELTA Robot msg
    public static final int MESSAGE_DELTA = 300;
    public static final int MESSAGE_DELTA_HOME_RUN = 300;
    public static final int MESSAGE_DELTA_AXIS_RUN = 301;
    public static final int MESSAGE_DELTA_STEP_RUN = 302;
    public static final int MESSAGE_DELTA_DISPLAY_CURRENT_POSITION = 303;

    //------------------------------------------------------------------------------------
    //@ Robot Notifications 브로드 캐스트 메세지
    public static final int NOTIFICATION_MSG_DO_ALL = 0;
    public static final int NOTIFICATION_MSG_DO_ONE = 1;
    public static final int NOTIFICATION_MSG_DO_INITIATION = 2;


    //@ 설정 블럭 및 스텝 정보 최대 카운트
    public static final int STEP_SETTING_MAX_COUNT = 100;

    //@ next position call 함수의 호출을 몇번에 한번 콜이 들어가도록 할 것인가?
    public static final int NEXT_POSITION_CALL_FRQ = 10;
}
