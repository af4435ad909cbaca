/* Error codes of com.welvora.deltarobot.adapter.RSApiDefine that native-lib returns.
 * The Java ints are the contract: keep these numbers equal to them. */
#ifndef RSAPI_DEFINE_H
#define RSAPI_DEFINE_H

#define ERR_OVER_PARA          4
#define ERR_ZERO_VEL           100

#define ROBOT_ERR              6000
/* SCARA (the ERR_WTR_* block) */
#define ERR_WTR_CALC_APPROACH  (ROBOT_ERR + 5)
#define ERR_WTR_LIMIT_AXIS0    (ROBOT_ERR + 9)
#define ERR_WTR_LIMIT_AXIS1    (ROBOT_ERR + 10)
#define ERR_WTR_LIMIT_AXIS2    (ROBOT_ERR + 11)
#define ERR_WTR_LIMIT_AXIS3    (ROBOT_ERR + 12)
#define ERR_WTR_LIMIT_POS_Z    (ROBOT_ERR + 15)
/* ARM */
#define ERR_ARM_CALC_APPROACH  (ROBOT_ERR + 205)
#define ERR_ARM_LIMIT_AXIS0    (ROBOT_ERR + 208)
#define ERR_ARM_LIMIT_AXIS1    (ROBOT_ERR + 209)
#define ERR_ARM_LIMIT_AXIS2    (ROBOT_ERR + 210)
#define ERR_ARM_LIMIT_AXIS3    (ROBOT_ERR + 211)
#define ERR_ARM_LIMIT_AXIS4    (ROBOT_ERR + 212)
#define ERR_ARM_LIMIT_AXIS5    (ROBOT_ERR + 213)
/* Delta */
#define ERR_DELTA_CALC         (ROBOT_ERR + 408)
#define ERR_DELTA_ZMAX         (ROBOT_ERR + 409)
#define ERR_DELTA_ZMIN         (ROBOT_ERR + 410)
#define ERR_DELTA_LIMIT_AXIS0  (ROBOT_ERR + 415)
#define ERR_DELTA_LIMIT_AXIS1  (ROBOT_ERR + 416)
#define ERR_DELTA_LIMIT_AXIS2  (ROBOT_ERR + 417)

#endif
