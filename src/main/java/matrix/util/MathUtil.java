/*
 * Static helpers for 3D transforms on float[4][4] matrices in row-vector form: a point is
 * multiplied as v*M, the upper-left 3x3 block holds rotation and row 3 holds translation.
 * Rotations are float[4] arrays of axis x, y, z and an angle in radians. axisAngleToMatrix and the
 * two rotation extractors convert between the forms; the extractors first rebuild an orthonormal,
 * positive-determinant 3x3 block so scaled input still yields a rotation. Results go into
 * caller-supplied arrays.
 */
package matrix.util;

/**
 * A class to do math functions.
 * The method names are self explanatory.
 */
public class MathUtil {
  /**
   * The axis is copied before normalizing so a1 is left unchanged. Example: axis (0,0,1), angle
   * pi/2 gives s=1, c=0, so m[0][1]=1 and m[1][0]=-1, and (1,0,0)*M becomes (0,1,0).
   */
  public static void axisAngleToMatrix(float[] a1,float[][] m) {
    float[] a={a1[0],a1[1],a1[2]};
    normalize(a);
    float s=(float)Math.sin(a1[3]);
    float c=(float)Math.cos(a1[3]);
    float oc = 1-c;
    
    m[0][0]=oc*a[0]*a[0] + c;
    m[0][1]=oc*a[0]*a[1] + s*a[2];
    m[0][2]=oc*a[0]*a[2] - s*a[1];
    
    m[1][0]=oc*a[0]*a[1] - s*a[2];
    m[1][1]=oc*a[1]*a[1] + c;
    m[1][2]=oc*a[1]*a[2] + s*a[0];
    
    m[2][0]=oc*a[0]*a[2] + s*a[1];
    m[2][1]=oc*a[1]*a[2] - s*a[0];
    m[2][2]=oc*a[2]*a[2] + c;
    
    // Clearing the last column and translation row leaves a pure rotation.
    m[0][3]=m[1][3]=m[2][3]= m[3][0]=m[3][1]=m[3][2]=0;
    m[3][3]=1; 
  }
  
  public static void cross(float[] a,float[] b,float[] dest) {
    dest[0]=(a[1]*b[2]) - (a[2]*b[1]);
    dest[1]=(a[2]*b[0]) - (a[0]*b[2]);
    dest[2]=(a[0]*b[1]) - (a[1]*b[0]);
  }
  
  /**
   * Reads only the upper-left 3x3 block, expanded by the rule of Sarrus.
   */
  public static float det(float[][] m) {
    float d;
    d = m[0][0] *m[1][1] *m[2][2] +
      m[0][1] *m[1][2] *m[2][0] +
      m[0][2] *m[1][0] *m[2][1] -
      m[0][0] *m[1][2] *m[2][1] -
      m[0][1] *m[1][0] *m[2][2] -
      m[0][2] *m[1][1] *m[2][0];
    return d;
  }
  
  public static float dot(float[] a,float[] b) {
    return (a[0]*b[0]+a[1]*b[1]+a[2]*b[2]);
  }
  
  /**
   * Gram-Schmidt over rows 0, 1, 2 in that order: row 0 is only normalized, row 1 loses its
   * component along row 0, and row 2 loses its components along both.
   */
  public static void getRotationFromMatrix(float[][] m1,float[] a) {

    float[][] m={{m1[0][0],m1[0][1],m1[0][2]},
	        {m1[1][0],m1[1][1],m1[1][2]},
		{m1[2][0],m1[2][1],m1[2][2]}};
    normalize(m[0]);

    float d;
    d=dot(m[0],m1[1]);

    m[1][0] = m1[1][0]-d*m[0][0];
    m[1][1] = m1[1][1]-d*m[0][1];
    m[1][2] = m1[1][2]-d*m[0][2];
    normalize(m[1]);

    float d0,d1;
    d0=dot(m[0],m1[2]);
    d1=dot(m[1],m1[2]);
    
    m[2][0] = m1[2][0]-d0*m[0][0]-d1*m[1][0];
    m[2][1] = m1[2][1]-d0*m[0][1]-d1*m[1][1];
    m[2][2] = m1[2][2]-d0*m[0][2]-d1*m[1][2];
    normalize(m[2]);

    d=det(m);
    
    // A negative determinant is a reflection; negating all three rows of a 3x3 block flips its
    // determinant's sign.
    if (d<0) {
      m[0][0] = -m[0][0];
      m[0][1] = -m[0][1];
      m[0][2] = -m[0][2];
      m[1][0] = -m[1][0];
      m[1][1] = -m[1][1];
      m[1][2] = -m[1][2];
      m[2][0] = -m[2][0];
      m[2][1] = -m[2][1];
      m[2][2] = -m[2][2];
    }
    
    // The trace of a rotation is 1+2cos(angle); the identity has trace 3, giving angle 0.
    a[3] = (float)Math.acos((m[0][0]+m[1][1]+m[2][2]-1) /2);
    
    d= 2*(float)Math.sin(a[3]);
    // When the sine is zero the axis cannot be recovered from the antisymmetric part, so (0,1,0)
    // is written instead.
    if (d!=0) {
      // Inverts the sign layout of axisAngleToMatrix: m[1][2]-m[2][1] equals 2*sin*axis x.
      a[0] = (m[1][2]-m[2][1]) /d;
      a[1] = (m[2][0]-m[0][2]) /d;
      a[2] = (m[0][1]-m[1][0]) /d;
    }
    else {
      a[0] = 0;
      a[1] = 1;
      a[2] = 0;
    }
  }
  
  /**
   * Row 3 holds the translation in this row-vector layout.
   */
  public static void getTranslationFromMatrix(float[][] m,float[] t) {
    t[0] = m[3][0];
    t[1] = m[3][1];
    t[2] = m[3][2];
  }
  
  /**
   * Same as getRotationFromMatrix, but orthonormalization starts from row 2, so that row's
   * direction is kept and rows 1 and 0 are adjusted around it.
   */
  public static void getViewpointRotationFromMatrix(float[][]m1,float[] a) {

    float[][] m={{0,0,0},
		 {0,0,0},
		 {m1[2][0],m1[2][1],m1[2][2]}};
    
    normalize(m[2]);
    
    float d=dot(m[2],m1[1]);
    m[1][0] = m1[1][0]-d*m[2][0];
    m[1][1] = m1[1][1]-d*m[2][1];
    m[1][2] = m1[1][2]-d*m[2][2];
    normalize(m[1]);
    
    float d0 = dot(m[2],m1[0]);
    float d1 = dot(m[1],m1[0]);
    m[0][0] = m1[0][0]-d0*m[2][0]-d1*m[1][0];
    m[0][1] = m1[0][1]-d0*m[2][1]-d1*m[1][1];
    m[0][2] = m1[0][2]-d0*m[2][2]-d1*m[1][2];
    normalize(m[0]);
    d=det(m);
    
    if (d<0) {
      m[0][0] = -m[0][0];
      m[0][1] = -m[0][1];
      m[0][2] = -m[0][2];
      m[1][0] = -m[1][0];
      m[1][1] = -m[1][1];
      m[1][2] = -m[1][2];
      m[2][0] = -m[2][0];
      m[2][1] = -m[2][1];
      m[2][2] = -m[2][2];
    }

    a[3] = (float)Math.acos((m[0][0]+m[1][1]+m[2][2]-1) /2);
    d= 2*(float)Math.sin(a[3]);
    if (d!=0) {
      a[0] = (m[1][2]-m[2][1]) /d;
      a[1] = (m[2][0]-m[0][2]) /d;
      a[2] = (m[0][1]-m[1][0]) /d;
    }
    else {
      a[0] = 0;
      a[1] = 1;
      a[2] = 0;
    }
  }
  
  public static void logMat(String s,float[][] m) {
    System.out.println(s+"\t"+m[0][0]+" "+m[0][1]+" "+m[0][2]+" "+m[0][3]);
    System.out.println("\t"+m[1][0]+" "+m[1][1]+" "+m[1][2]+" "+m[1][3]);
    System.out.println("\t"+m[2][0]+" "+m[2][1]+" "+m[2][2]+" "+m[2][3]);
    System.out.println("\t"+m[3][0]+" "+m[3][1]+" "+m[3][2]+" "+m[3][3]);
  }
  
  public static void logRot(String s,float[] a) {
    System.out.println(s+" "+a[0]+" "+a[1]+" "+a[2]+" "+a[3]);
  }
  
  public static void logVec(String s,float[] a) {
    System.out.println(s+" "+a[0]+" "+a[1]+" "+a[2]);
  }
  
  /**
   * Ignores the translation row; the temporary keeps the in-place update from reading already
   * overwritten components.
   */
  public static void multDirMatrix(float[][] m, float[] a1) {
    float[] a=new float[3];
    
    a[0]=a1[0]*m[0][0]+a1[1]*m[1][0]+a1[2]*m[2][0];
    a[1]=a1[0]*m[0][1]+a1[1]*m[1][1]+a1[2]*m[2][1];
    a[2]=a1[0]*m[0][2]+a1[1]*m[1][2]+a1[2]*m[2][2];
    
    a1[0]=a[0];
    a1[1]=a[1];
    a1[2]=a[2];
  }
  
  /**
   * m3 must not be the same array as m1 or m2, since entries are written while the inputs are
   * still being read.
   */
  public static void multMatrixMatrix(float[][] m1,float[][] m2,float[][] m3) {
    m3[0][0] = m1[0][0]*m2[0][0]+m1[0][1]*m2[1][0]+m1[0][2]*m2[2][0];
    m3[0][1] = m1[0][0]*m2[0][1]+m1[0][1]*m2[1][1]+m1[0][2]*m2[2][1];
    m3[0][2] = m1[0][0]*m2[0][2]+m1[0][1]*m2[1][2]+m1[0][2]*m2[2][2];
    m3[0][3] = 0;
    
    m3[1][0] = m1[1][0]*m2[0][0]+m1[1][1]*m2[1][0]+m1[1][2]*m2[2][0];
    m3[1][1] = m1[1][0]*m2[0][1]+m1[1][1]*m2[1][1]+m1[1][2]*m2[2][1];
    m3[1][2] = m1[1][0]*m2[0][2]+m1[1][1]*m2[1][2]+m1[1][2]*m2[2][2];
    m3[1][3] = 0;
    
    m3[2][0] = m1[2][0]*m2[0][0]+m1[2][1]*m2[1][0]+m1[2][2]*m2[2][0];
    m3[2][1] = m1[2][0]*m2[0][1]+m1[2][1]*m2[1][1]+m1[2][2]*m2[2][1];
    m3[2][2] = m1[2][0]*m2[0][2]+m1[2][1]*m2[1][2]+m1[2][2]*m2[2][2];
    m3[2][3] = 0;
    
    // m1's translation is rotated by m2 and m2's translation added, so v*m3 equals (v*m1)*m2.
    m3[3][0] = m1[3][0]*m2[0][0]+m1[3][1]*m2[1][0]+m1[3][2]*m2[2][0]+m2[3][0];
    m3[3][1] = m1[3][0]*m2[0][1]+m1[3][1]*m2[1][1]+m1[3][2]*m2[2][1]+m2[3][1];
    m3[3][2] = m1[3][0]*m2[0][2]+m1[3][1]*m2[1][2]+m1[3][2]*m2[2][2]+m2[3][2];
    m3[3][3] = 1;
  }
  
  public static void multVecMatrix(float[][] m, float[] a1) {
    float[] a=new float[3];
    a[0]=a1[0]*m[0][0]+a1[1]*m[1][0]+a1[2]*m[2][0]+m[3][0];
    a[1]=a1[0]*m[0][1]+a1[1]*m[1][1]+a1[2]*m[2][1]+m[3][1];
    a[2]=a1[0]*m[0][2]+a1[1]*m[1][2]+a1[2]*m[2][2]+m[3][2];
    a1[0]=a[0];
    a1[1]=a[1];
    a1[2]=a[2];
  }
  
  /**
   * A zero-length vector yields NaN components from 0/0.
   */
  public static void normalize(float a[]) {
    float d;
    d=(float)Math.sqrt(a[0]*a[0]+a[1]*a[1]+a[2]*a[2]);
    a[0] /= d;
    a[1] /= d;
    a[2] /= d;
  }
  
  public static void setToIdentityMatrix(float[][] m) {
    m[0][0]=m[1][1]=m[2][2]=m[3][3]=1;
    m[0][1]=m[0][2]=m[0][3]=m[1][0]=m[1][2]=m[1][3]=m[2][0]=m[2][1]=m[2][3]=m[3][0]=m[3][1]=m[3][2]=0;
  }
  
  /**
   * Fills row-major: element s[4*r+c] goes to m[r][c].
   */
  public static void shoutToMatrix(float[] s, float[][] m) {
    m[0][0]=s[0];
    m[0][1]=s[1];
    m[0][2]=s[2];
    m[0][3]=s[3];
    m[1][0]=s[4];
    m[1][1]=s[5];
    m[1][2]=s[6];
    m[1][3]=s[7];
    m[2][0]=s[8];
    m[2][1]=s[9];
    m[2][2]=s[10];
    m[2][3]=s[11];
    m[3][0]=s[12];
    m[3][1]=s[13];
    m[3][2]=s[14];
    m[3][3]=s[15];
  }
  
  /**
   * Adding to row 3 shifts the result after any rotation in the matrix.
   */
  public static void translateMatrix(float[][] m,float[] v) {
    m[3][0] += v[0];
    m[3][1] += v[1];
    m[3][2] += v[2];
  }
}
