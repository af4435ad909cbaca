/*
 * native-lib: motion and kinematics of the ARM, SCARA and Delta robots behind com.welvora.rsapi.JniRSApi.
 *
 * Robot frame x, y, z up, mm and degrees. Each robot has one current motion (static state): a Set...
 * call validates, plans from the current pose and returns 0 or an RSApiDefine code (a rejected command
 * ends any move under way where the robot stands); each Get...NPos call advances the move by one 10 ms
 * tick, writes the pose into the calling object's fields and sets ..._Inpos once the target is reached.
 *
 * Arguments, in the order MainActivity passes them (the Java parameter names are older and differ):
 *   Set...AxisMotion(tAxis, tDis, tSpeed)           = (axis 0-based, velocity deg/s or mm/s, absolute target)
 *   ArmSetStepMotion(tDis_X, tDis_Y, tDis_Z, tDis_Rx, tDis_Ry, tDis_Rz, tCoordType, tToolNum, tSpeed, tIgnore_Pos)
 *                                                   = (x, y, z, viewX, viewY, viewZ, accTimeMs, decTimeMs,
 *                                                      velocity mm/s, sCurvePercent)
 *   ScaraSetStepMotion / DeltaSetStepMotion(tDis_X, tDis_Y, tDis_Z, tDis_W | tInterval_t, tCoordType,
 *                                   tToolNum, tAngleFirstFlag, tSpeed, tIgnore_Pos)
 *                                                   = (x, y, z, T, armAngle, accTimeMs, decTimeMs,
 *                                                      velocity mm/s, sCurvePercent); Delta ignores T and armAngle.
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <string.h>
#include "rsapi_define.h"

#define PI 3.14159265358979323846
#define RAD(a) ((a) * PI / 180)
#define DEG(a) ((a) * 180 / PI)
#define TICK 0.01       /* motion time per Get...NPos call, s */
#define JOINT_ACC 100   /* acc/dec time of home and axis moves, ms */

enum { ARM, SCARA, DELTA };

/* ---- velocity profile: trapezoid, ramps rounded by the s-curve share ---- */
typedef struct { double L, v, ta, td, tc, k, T; } Prof;

static void plan(Prof *p, double L, double v, int accMs, int decMs, int sCurve)
{
   p->L = L;
   p->v = v;
   p->ta = accMs > 0 ? accMs / 1000.0 : 0;
   p->td = decMs > 0 ? decMs / 1000.0 : 0;
   p->k = sCurve < 0 ? 0 : sCurve > 100 ? 1 : sCurve / 100.0;
   if (L <= 0) {
      p->tc = p->T = 0;
      return;
   }
   if (2 * L < v * (p->ta + p->td)) p->v = 2 * L / (p->ta + p->td);   /* too short for full speed */
   p->tc = L / p->v - (p->ta + p->td) / 2;
   if (p->tc < 0) p->tc = 0;
   p->T = p->ta + p->tc + p->td;
}

/* Distance after t along a speed ramp 0 -> 1 of duration T: a blend of the linear ramp and the
 * (1 - cos)/2 ramp; both cover T/2, so the ramp keeps its duration and distance. */
static double ramp(double t, double T, double k)
{
   return T <= 0 ? 0 : (1 - k) * t * t / (2 * T) + k * (t - T / PI * sin(PI * t / T)) / 2;
}

static double distAt(const Prof *p, double t)
{
   if (t >= p->T) return p->L;
   if (t < p->ta) return p->v * ramp(t, p->ta, p->k);
   if (t < p->ta + p->tc) return p->v * (t - p->ta / 2);
   return p->L - p->v * ramp(p->T - t, p->td, p->k);
}

/* ---- small helpers ---- */
static double nrm(double a) { return a - 360 * floor((a + 180) / 360); }   /* to [-180, 180) */
static double dist3(const double *a, const double *b) { return sqrt((a[0] - b[0]) * (a[0] - b[0]) + (a[1] - b[1]) * (a[1] - b[1]) + (a[2] - b[2]) * (a[2] - b[2])); }
static void lerp(double *out, const double *a, const double *b, double u, int n)
{
   for (int i = 0; i < n; i++) out[i] = u >= 1 ? b[i] : a[i] + (b[i] - a[i]) * u;
}

/* ---- robots: axes, joint limits, codes ---- */
static const int NAX[3] = { 6, 4, 3 };
static const double LO[3][6] = { { -180, -135, -135, -180, -135, -360 }, { -180, -150, -360, 0 }, { -60, -60, -60 } };
static const double HI[3][6] = { { 180, 135, 135, 180, 135, 360 }, { 180, 150, 360, 200 }, { 90, 90, 90 } };
static const double HOME_VEL[3][6] = { { 60, 60, 60, 60, 60, 60 }, { 60, 60, 60, 100 }, { 60, 60, 60 } };
static const int LIMIT_ERR[3][6] = {
   { ERR_ARM_LIMIT_AXIS0, ERR_ARM_LIMIT_AXIS1, ERR_ARM_LIMIT_AXIS2, ERR_ARM_LIMIT_AXIS3, ERR_ARM_LIMIT_AXIS4, ERR_ARM_LIMIT_AXIS5 },
   { ERR_WTR_LIMIT_AXIS0, ERR_WTR_LIMIT_AXIS1, ERR_WTR_LIMIT_AXIS2, ERR_WTR_LIMIT_AXIS3 },
   { ERR_DELTA_LIMIT_AXIS0, ERR_DELTA_LIMIT_AXIS1, ERR_DELTA_LIMIT_AXIS2 } };
#define DELTA_ZMAX (-220.0)
#define DELTA_ZMIN (-420.0)

static int checkLimits(int r, const double *q)
{
   for (int i = 0; i < NAX[r]; i++)
      if (q[i] < LO[r][i] - 1e-9 || q[i] > HI[r][i] + 1e-9) return LIMIT_ERR[r][i];
   return 0;
}

/* ---- ARM: the STLRenderer revisionPos table (GL frame, y up), rows 1..6 ---- */
static const double ARM_PIVOT[6][3] = { { 0, 145, 0 }, { 150, 475, 0 }, { 150, 825, 0 }, { 300, 925, 0 }, { 500, 925, 0 }, { 585, 925, 0 } };
static const int ARM_AXIS[6] = { 1, 2, 2, 0, 2, 0 };   /* GL axis each joint turns about (right hand) */
#define ARM_UPPER 350.0   /* J2 -> J3 */
#define ARM_FX 350.0      /* J3 -> wrist centre (J5) at home: 350 forward, 100 up */
#define ARM_FZ 100.0
#define ARM_TOOL 85.0     /* wrist centre -> flange centre */

/* Composes A1..A6 as the renderer does (Aj = T(pivot) R T(-pivot)); out: tool point, approach (robot frame). */
static void armFk(const double *q, double *p)
{
   double M[3][3] = { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } }, t[3] = { 0, 0, 0 }, g[3], a[3];
   for (int j = 0; j < 6; j++) {
      int x = ARM_AXIS[j], y = (x + 1) % 3, z = (x + 2) % 3;
      double R[3][3] = { { 0 } }, c = cos(RAD(q[j])), s = sin(RAD(q[j])), tj[3], N[3][3];
      R[x][x] = 1; R[y][y] = c; R[y][z] = -s; R[z][y] = s; R[z][z] = c;
      for (int i = 0; i < 3; i++) tj[i] = ARM_PIVOT[j][i] - R[i][0] * ARM_PIVOT[j][0] - R[i][1] * ARM_PIVOT[j][1] - R[i][2] * ARM_PIVOT[j][2];
      for (int i = 0; i < 3; i++) {
         t[i] += M[i][0] * tj[0] + M[i][1] * tj[1] + M[i][2] * tj[2];
         for (int k = 0; k < 3; k++) N[i][k] = M[i][0] * R[0][k] + M[i][1] * R[1][k] + M[i][2] * R[2][k];
      }
      memcpy(M, N, sizeof M);
   }
   for (int i = 0; i < 3; i++) {
      g[i] = M[i][0] * ARM_PIVOT[5][0] + M[i][1] * ARM_PIVOT[5][1] + t[i];
      a[i] = M[i][0];
   }
   p[0] = g[0]; p[1] = -g[2]; p[2] = g[1];    /* GL (X, Y, Z) -> robot (X, -Z, Y) */
   p[3] = a[0]; p[4] = -a[2]; p[5] = a[1];
}

/* x: tool point and unit approach (robot frame); ref: current joints (J1 at the axis singularity, J4 branch, J6). */
static int armIk(const double *x, const double *ref, double *q)
{
   double w[3], b = hypot(ARM_FX, ARM_FZ), al = atan2(ARM_FZ, ARM_FX);
   for (int i = 0; i < 3; i++) w[i] = x[i] - ARM_TOOL * x[3 + i];
   double r = hypot(w[0], w[1]), dr = r - ARM_PIVOT[1][0], dh = w[2] - ARM_PIVOT[1][1];
   double cg = (dr * dr + dh * dh - ARM_UPPER * ARM_UPPER - b * b) / (2 * ARM_UPPER * b);
   if (fabs(cg) > 1) return ERR_ARM_CALC_APPROACH;
   double g = -acos(cg);   /* elbow up: the forearm turned clockwise from the upper arm in the arm plane */
   q[0] = r < 1e-9 ? ref[0] : DEG(atan2(w[1], w[0]));
   q[1] = nrm(DEG(atan2(dh, dr) - atan2(ARM_UPPER + b * cos(g), -b * sin(g))));
   q[2] = nrm(DEG(g - al) + 90);
   /* approach in the forearm frame: undo J1 (about z), then J2 + J3 (about -y) */
   double c1 = cos(RAD(q[0])), s1 = sin(RAD(q[0])), c = cos(RAD(q[1] + q[2])), s = sin(RAD(q[1] + q[2]));
   double bx = c1 * x[3] + s1 * x[4], fy = -s1 * x[3] + c1 * x[4];
   double fx = bx * c + x[5] * s, fz = -bx * s + x[5] * c;   /* = (cos J5, -sin J4 sin J5, cos J4 sin J5) */
   if (hypot(fy, fz) < 1e-9) q[3] = ref[3];
   else {
      double j4 = DEG(atan2(-fy, fz)), k4 = nrm(j4 + 180);
      q[3] = fabs(j4 - ref[3]) <= fabs(k4 - ref[3]) ? j4 : k4;
   }
   q[4] = DEG(atan2(cos(RAD(q[3])) * fz - sin(RAD(q[3])) * fy, fx));
   q[5] = ref[5];
   return checkLimits(ARM, q);
}

/* ---- SCARA: J1 at the origin, links 275 and 275, all joints about z; q[3] is the Z travel ---- */
#define SCARA_L 275.0

static void scaraFk(const double *q, double *p)
{
   p[0] = SCARA_L * (cos(RAD(q[0])) + cos(RAD(q[0] + q[1])));
   p[1] = SCARA_L * (sin(RAD(q[0])) + sin(RAD(q[0] + q[1])));
   p[2] = q[3];
   p[3] = q[0] + q[1] + q[2];
}

/* x: X, Y, Z, T; side 1: J2 >= 0, side 2: J2 <= 0 */
static int scaraIk(const double *x, int side, double *q)
{
   double c2 = (x[0] * x[0] + x[1] * x[1]) / (2 * SCARA_L * SCARA_L) - 1;
   if (fabs(c2) > 1) return ERR_WTR_CALC_APPROACH;
   q[1] = DEG(acos(c2)) * (side == 2 ? -1 : 1);
   q[0] = nrm(DEG(atan2(x[1], x[0]) - atan2(sin(RAD(q[1])), 1 + c2)));
   q[2] = x[3] - q[0] - q[1];
   q[3] = x[2];
   return checkLimits(SCARA, q);
}

/* ---- Delta: motors at radius 65, arm k along yaw -90, 30, 150; upper arm 150, rods 354, effector 40 ---- */
#define D_BASE 65.0
#define D_ARM 150.0
#define D_ROD 354.0
#define D_EFF 40.0
static const double D_YAW[3] = { -90, 30, 150 };

static void deltaElbow(int k, double a, double *e)
{
   double h = D_BASE + D_ARM * cos(RAD(a));
   e[0] = h * cos(RAD(D_YAW[k]));
   e[1] = h * sin(RAD(D_YAW[k]));
   e[2] = -D_ARM * sin(RAD(a));
}

/* Effector centre from the motor angles: the lower intersection of the three rod spheres. */
static int deltaFk(const double *q, double *c)
{
   double P[3][3], ex[3], ey[3], ez[3], t[3], d = 0, i = 0, j = 0;
   for (int k = 0; k < 3; k++) {
      deltaElbow(k, q[k], P[k]);
      P[k][0] -= D_EFF * cos(RAD(D_YAW[k]));
      P[k][1] -= D_EFF * sin(RAD(D_YAW[k]));
   }
   for (int n = 0; n < 3; n++) { ex[n] = P[1][n] - P[0][n]; t[n] = P[2][n] - P[0][n]; d += ex[n] * ex[n]; }
   d = sqrt(d);
   if (d < 1e-9) return ERR_DELTA_CALC;
   for (int n = 0; n < 3; n++) { ex[n] /= d; i += ex[n] * t[n]; }
   for (int n = 0; n < 3; n++) { ey[n] = t[n] - i * ex[n]; j += ey[n] * ey[n]; }
   j = sqrt(j);
   if (j < 1e-9) return ERR_DELTA_CALC;
   for (int n = 0; n < 3; n++) ey[n] /= j;
   ez[0] = ex[1] * ey[2] - ex[2] * ey[1];
   ez[1] = ex[2] * ey[0] - ex[0] * ey[2];
   ez[2] = ex[0] * ey[1] - ex[1] * ey[0];
   double x = d / 2, y = (i * i + j * j) / (2 * j) - i * x / j, z2 = D_ROD * D_ROD - x * x - y * y;
   if (z2 < 0) return ERR_DELTA_CALC;
   double z = ez[2] > 0 ? -sqrt(z2) : sqrt(z2);
   for (int n = 0; n < 3; n++) c[n] = P[0][n] + x * ex[n] + y * ey[n] + z * ez[n];
   return 0;
}

/* Motor angles for effector centre c, each arm in its own vertical plane (elbow outward). */
static int deltaIk(const double *c, double *q)
{
   for (int k = 0; k < 3; k++) {
      double u[2] = { cos(RAD(D_YAW[k])), sin(RAD(D_YAW[k])) }, v[3];
      for (int n = 0; n < 2; n++) v[n] = c[n] - (D_BASE - D_EFF) * u[n];   /* effector joint from the motor */
      v[2] = c[2];
      double s = v[0] * u[0] + v[1] * u[1], R = hypot(s, v[2]);
      double C = (D_ROD * D_ROD - D_ARM * D_ARM - v[0] * v[0] - v[1] * v[1] - v[2] * v[2]) / (2 * D_ARM);
      if (R < 1e-9 || fabs(C) > R) return ERR_DELTA_CALC;
      q[k] = nrm(DEG(atan2(v[2], -s) + acos(C / R)));
   }
   return checkLimits(DELTA, q);
}

/* ---- motion state ---- */
typedef struct {
   int mode;                  /* 0 idle, 1 joint move, 2 straight line of the tool point */
   int side;                  /* SCARA elbow side of the move */
   double q[6], p[6];         /* joints; pose (ARM tool + approach, SCARA X Y Z T, Delta centre) */
   double view[3];            /* ARM: the point the tool points at */
   double q0[6], q1[6];       /* joint move: start, end */
   double x0[6], x1[6];       /* line: start, end (ARM tool + view, SCARA X Y Z T, Delta centre) */
   double viewDist, t;        /* ARM view distance kept by joint moves; motion time */
   Prof pr;
} Robot;
static Robot rb[3];

static int fk(int r, const double *q, double *p)
{
   if (r == ARM) armFk(q, p);
   else if (r == SCARA) scaraFk(q, p);
   else return deltaFk(q, p);
   return 0;
}

/* ARM: x = tool point + view point -> tool point + unit approach */
static int armApproach(double *x)
{
   double n = dist3(x + 3, x);
   if (n < 1e-9) return ERR_ARM_CALC_APPROACH;
   for (int i = 0; i < 3; i++) x[3 + i] = (x[3 + i] - x[i]) / n;
   return 0;
}

/* Inverse kinematics of a line point (see x0/x1), with limits; ref = joints it starts from. */
static int ik(int r, const double *x, const double *ref, int side, double *q)
{
   double a[6];
   int e;
   if (r == ARM) {
      memcpy(a, x, sizeof a);
      return (e = armApproach(a)) ? e : armIk(a, ref, q);
   }
   return r == SCARA ? scaraIk(x, side, q) : deltaIk(x, q);
}

/* One tick of the current move; the robot keeps its last pose when the move fails. */
static int advance(int r)
{
   Robot *R = &rb[r];
   double q[6] = { 0 }, p[6] = { 0 }, x[6];
   int e;
   if (!R->mode) return 0;
   R->t += TICK;
   double u = R->t >= R->pr.T - 1e-9 ? 1 : distAt(&R->pr, R->t) / R->pr.L;   /* a tick ending at T arrives */
   if (R->mode == 1) {
      lerp(q, R->q0, R->q1, u, NAX[r]);
      e = fk(r, q, p);
   } else {
      lerp(x, R->x0, R->x1, u, 6);
      e = ik(r, x, R->q, R->side, q);
      if (!e) e = fk(r, q, p);
   }
   if (e) {
      R->mode = 0;
      return e;
   }
   memcpy(R->q, q, sizeof q);
   memcpy(R->p, p, sizeof p);
   if (r == ARM)
      for (int i = 0; i < 3; i++) R->view[i] = R->mode == 2 ? x[3 + i] : p[i] + R->viewDist * p[3 + i];
   if (u >= 1) R->mode = 0;
   return 0;
}

/* ---- JNI glue: fields of the calling JniRSApi object ---- */
static void setD(JNIEnv *env, jobject obj, jclass cls, const char *name, double v)
{
   (*env)->SetDoubleField(env, obj, (*env)->GetFieldID(env, cls, name, "D"), v + 0.0);   /* -0 shows as -0.000000 */
}

static void setInpos(JNIEnv *env, jobject obj, int r, int inpos)
{
   static const char *const NAME[3] = { "Arm_Inpos", "Scara_Inpos", "Delta_Inpos" };
   jclass cls = (*env)->GetObjectClass(env, obj);
   (*env)->SetBooleanField(env, obj, (*env)->GetFieldID(env, cls, NAME[r], "Z"), inpos ? JNI_TRUE : JNI_FALSE);
   (*env)->DeleteLocalRef(env, cls);
}

static void writePose(JNIEnv *env, jobject obj, int r, int inpos)
{
   Robot *R = &rb[r];
   jclass cls = (*env)->GetObjectClass(env, obj);
   char n[24];
   if (r == ARM) {
      for (int i = 0; i < 6; i++) {
         snprintf(n, sizeof n, "Arm_CurAngle_%d", i);
         setD(env, obj, cls, n, R->q[i]);
      }
      for (int i = 0; i < 3; i++) {
         snprintf(n, sizeof n, "Arm_CurPos_%c", 'X' + i);
         setD(env, obj, cls, n, R->p[i]);
         snprintf(n, sizeof n, "Arm_ViewPos_%c", 'X' + i);
         setD(env, obj, cls, n, R->view[i]);
      }
   } else if (r == SCARA) {
      for (int i = 0; i < 4; i++) {
         snprintf(n, sizeof n, "Scara_CurPos_%d", i);
         setD(env, obj, cls, n, R->q[i]);
         snprintf(n, sizeof n, "Scara_CurCdPos_%c", "XYZT"[i]);
         setD(env, obj, cls, n, R->p[i]);
      }
   } else {
      for (int k = 0; k < 3; k++) {
         double e[3], d[3];
         deltaElbow(k, R->q[k], e);
         d[0] = e[0] - R->p[0] - D_EFF * cos(RAD(D_YAW[k]));   /* rod pair: effector joint -> elbow */
         d[1] = e[1] - R->p[1] - D_EFF * sin(RAD(D_YAW[k]));
         d[2] = e[2] - R->p[2];
         snprintf(n, sizeof n, "Delta_CurCdPos_%c", 'X' + k);
         setD(env, obj, cls, n, R->p[k]);
         snprintf(n, sizeof n, "Delta_Cur_Angle_%d", k);
         setD(env, obj, cls, n, R->q[k]);
         for (int i = 0; i < 3; i++) {
            snprintf(n, sizeof n, "Delta_Pos_%d_%c", k, 'X' + i);
            setD(env, obj, cls, n, e[i]);
         }
         snprintf(n, sizeof n, "Delta_Cur_Yaw_%d", k);
         setD(env, obj, cls, n, DEG(atan2(d[1], d[0])));
         snprintf(n, sizeof n, "Delta_Cur_Pitch_%d", k);
         setD(env, obj, cls, n, DEG(atan2(d[2], hypot(d[0], d[1]))));
         snprintf(n, sizeof n, "Delta_Cur_Roll_%d", k);
         setD(env, obj, cls, n, 0);
      }
   }
   (*env)->DeleteLocalRef(env, cls);
   setInpos(env, obj, r, inpos);
}

/* ---- commands shared by the three robots ---- */
static void initPara(JNIEnv *env, jobject obj, int r)
{
   Robot *R = &rb[r];
   memset(R, 0, sizeof *R);
   fk(r, R->q, R->p);
   if (r == ARM)   /* view point 315 mm ahead of the tool: (900, 0, 925) */
      for (int i = 0; i < 3; i++) R->view[i] = R->p[i] + 315 * R->p[3 + i];
   writePose(env, obj, r, 1);
}

static jint reject(int r, int err)
{
   rb[r].mode = 0;   /* the robot stays where it is */
   return err;
}

static jint start(JNIEnv *env, jobject obj, int r, int mode, double len, double vel, int accMs, int decMs, int sCurve)
{
   Robot *R = &rb[r];
   R->mode = mode;
   R->t = 0;
   memcpy(R->q0, R->q, sizeof R->q);
   if (r == ARM) R->viewDist = dist3(R->view, R->p);
   plan(&R->pr, len, vel, accMs, decMs, sCurve);
   setInpos(env, obj, r, 0);
   return 0;
}

/* Synchronous joint move to q1, each joint at most at vel[i]. */
static jint jointMove(JNIEnv *env, jobject obj, int r, const double *q1, const double *vel)
{
   double p[6], len = 0;
   int e = checkLimits(r, q1);
   if (!e) e = fk(r, q1, p);
   if (e) return reject(r, e);
   for (int i = 0; i < NAX[r]; i++) len = fmax(len, fabs(q1[i] - rb[r].q[i]) / vel[i]);
   memcpy(rb[r].q1, q1, sizeof rb[r].q1);
   return start(env, obj, r, 1, len, 1, JOINT_ACC, JOINT_ACC, 0);   /* len in seconds at speed */
}

static jint setHome(JNIEnv *env, jobject obj, int r)
{
   double q[6] = { 0 };
   return jointMove(env, obj, r, q, HOME_VEL[r]);
}

static jint setAxis(JNIEnv *env, jobject obj, int r, jchar axis, double vel, double target)
{
   double q[6], v[6] = { vel, vel, vel, vel, vel, vel };
   if (vel <= 0) return reject(r, ERR_ZERO_VEL);
   if (axis >= NAX[r]) return reject(r, ERR_OVER_PARA);
   memcpy(q, rb[r].q, sizeof q);
   q[axis] = target;
   return jointMove(env, obj, r, q, v);
}

/* Straight line from the current pose to x1 (see Robot.x1), checked at its end. */
static jint lineMove(JNIEnv *env, jobject obj, int r, const double *x1, int side, double vel, int accMs, int decMs, int sCurve)
{
   Robot *R = &rb[r];
   double q1[6] = { 0 }, len;
   int mode = 2, e = ik(r, x1, R->q, side, q1);
   if (e) return reject(r, e);
   memcpy(R->x0, R->p, sizeof R->x0);
   len = dist3(R->p, x1);
   if (r == ARM) {
      memcpy(R->x0 + 3, R->view, sizeof R->view);
      len = fmax(len, dist3(R->view, x1 + 3));
   } else if (r == SCARA) {
      len = fmax(len, fabs(x1[3] - R->p[3]));
      /* changing the elbow side cannot follow a line: interpolate the joints instead */
      if (fabs(R->q[1]) > 1e-9 && (R->q[1] > 0 ? 1 : 2) != side) mode = 1;
   }
   memcpy(R->x1, x1, sizeof R->x1);
   memcpy(R->q1, q1, sizeof R->q1);
   R->side = side;
   return start(env, obj, r, mode, len, vel, accMs, decMs, sCurve);
}

static jint getNPos(JNIEnv *env, jobject obj, int r)
{
   int e = advance(r);
   writePose(env, obj, r, !e && !rb[r].mode);
   return e;
}

static void stopMotion(JNIEnv *env, jobject obj, int r)
{
   rb[r].mode = 0;
   writePose(env, obj, r, 1);
}

/* ---- the 24 natives of com.welvora.rsapi.JniRSApi ---- */
#define JNI(type, name) JNIEXPORT type JNICALL Java_com_welvora_rsapi_JniRSApi_##name

JNI(void, ArmInitPara)(JNIEnv *env, jobject obj) { initPara(env, obj, ARM); }
JNI(jint, ArmSetHome)(JNIEnv *env, jobject obj) { return setHome(env, obj, ARM); }
JNI(void, ArmSetStopMotion)(JNIEnv *env, jobject obj) { stopMotion(env, obj, ARM); }
JNI(jint, ArmSetAxisMotion)(JNIEnv *env, jobject obj, jchar axis, jdouble vel, jdouble target) { return setAxis(env, obj, ARM, axis, vel, target); }
JNI(jint, ArmGetHomeNPos)(JNIEnv *env, jobject obj) { return getNPos(env, obj, ARM); }
JNI(jint, ArmGetAxisMotionNPos)(JNIEnv *env, jobject obj) { return getNPos(env, obj, ARM); }
JNI(jint, ArmGetStepMotionNPos)(JNIEnv *env, jobject obj) { return getNPos(env, obj, ARM); }

JNI(jint, ArmSetStepMotion)(JNIEnv *env, jobject obj, jdouble x, jdouble y, jdouble z, jdouble viewX, jdouble viewY, jdouble viewZ,
                            jint accMs, jint decMs, jdouble vel, jbyte sCurve)
{
   double x1[6] = { x, y, z, viewX, viewY, viewZ };
   if (vel <= 0) return reject(ARM, ERR_ZERO_VEL);
   return lineMove(env, obj, ARM, x1, 0, vel, accMs, decMs, sCurve);
}

JNI(void, ScaraInitPara)(JNIEnv *env, jobject obj) { initPara(env, obj, SCARA); }
JNI(jint, ScaraSetHome)(JNIEnv *env, jobject obj) { return setHome(env, obj, SCARA); }
JNI(void, ScaraSetStopMotion)(JNIEnv *env, jobject obj) { stopMotion(env, obj, SCARA); }
JNI(jint, ScaraSetAxisMotion)(JNIEnv *env, jobject obj, jchar axis, jdouble vel, jdouble target) { return setAxis(env, obj, SCARA, axis, vel, target); }
JNI(jint, ScaraGetHomeNPos)(JNIEnv *env, jobject obj) { return getNPos(env, obj, SCARA); }
JNI(jint, ScaraGetAxisMotionNPos)(JNIEnv *env, jobject obj) { return getNPos(env, obj, SCARA); }
JNI(jint, ScaraGetStepMotionNPos)(JNIEnv *env, jobject obj) { return getNPos(env, obj, SCARA); }

/* armAngle 1: elbow side J2 >= 0, 2: J2 <= 0, 0: keep the current side (J2 = 0 counts as 1). */
JNI(jint, ScaraSetStepMotion)(JNIEnv *env, jobject obj, jdouble x, jdouble y, jdouble z, jdouble t, jint armAngle,
                              jint accMs, jint decMs, jdouble vel, jbyte sCurve)
{
   double x1[6] = { x, y, z, t };
   if (vel <= 0) return reject(SCARA, ERR_ZERO_VEL);
   if (armAngle < 0 || armAngle > 2) return reject(SCARA, ERR_OVER_PARA);
   if (z < LO[SCARA][3] || z > HI[SCARA][3]) return reject(SCARA, ERR_WTR_LIMIT_POS_Z);
   return lineMove(env, obj, SCARA, x1, armAngle ? armAngle : rb[SCARA].q[1] >= 0 ? 1 : 2, vel, accMs, decMs, sCurve);
}

JNI(void, DeltaInitPara)(JNIEnv *env, jobject obj) { initPara(env, obj, DELTA); }
JNI(jint, DeltaSetHome)(JNIEnv *env, jobject obj) { return setHome(env, obj, DELTA); }
JNI(void, DeltaSetStopMotion)(JNIEnv *env, jobject obj) { stopMotion(env, obj, DELTA); }
JNI(jint, DeltaSetAxisMotion)(JNIEnv *env, jobject obj, jchar axis, jdouble vel, jdouble target) { return setAxis(env, obj, DELTA, axis, vel, target); }
JNI(jint, DeltaGetHomeNPos)(JNIEnv *env, jobject obj) { return getNPos(env, obj, DELTA); }
JNI(jint, DeltaGetAxisMotionNPos)(JNIEnv *env, jobject obj) { return getNPos(env, obj, DELTA); }
JNI(jint, DeltaGetStepMotionNPos)(JNIEnv *env, jobject obj) { return getNPos(env, obj, DELTA); }

JNI(jint, DeltaSetStepMotion)(JNIEnv *env, jobject obj, jdouble x, jdouble y, jdouble z, jdouble t, jint armAngle,
                              jint accMs, jint decMs, jdouble vel, jbyte sCurve)
{
   double x1[6] = { x, y, z };
   (void) t; (void) armAngle;
   if (vel <= 0) return reject(DELTA, ERR_ZERO_VEL);
   if (z > DELTA_ZMAX) return reject(DELTA, ERR_DELTA_ZMAX);
   if (z < DELTA_ZMIN) return reject(DELTA, ERR_DELTA_ZMIN);
   return lineMove(env, obj, DELTA, x1, 0, vel, accMs, decMs, sCurve);
}
