/*
 * Shared constants for the location package: numeric codes and flags, two buffer sizes, a service
 * name and a temporary-data path on external storage.
 */
package com.baidu.location;

import android.os.Environment;

/**
 * Title:构造常量类
 */
 interface LocationConstants {
	   /**
	    * All fields are implicitly public static final, and all but TEMP_DATA_PATH are
	    * compile-time constants, so their values are copied into any class that reads them and a
	    * change needs those classes recompiled.
	    */
	   public final static int CODE_A = 0x36; 
	   public final static int	CODE_B = 0x37; 	
	   public final static int	CODE_C = 0x33; 
	   public final static int	CODE_D = 0x35;	
	   public final static int	CODE_E = 0x0D;	
	   public final static int	BUFFER_LIMIT = 12000;	
	   public final static int	CODE_G = 0x16;
	   public final static int	CODE_H = 0x41;	
	   public final static int	CODE_J = 0xCF;	
	   public final static int	CODE_K = 0x15;	
	   public final static int	CODE_L = 0x01;	
	   public final static int	CODE_M = 0x3D;
	   public final static int	CODE_N = 0x40;
	   public final static int	BUFFER_SIZE = 5120;
	   public final static int	CODE_P = 0xCD;	
	   public final static int	CODE_Q = 0x0B;	
	   public final static int CODE_B2 = 0XCC;
	   /**
	    * FLAG_BYTE has the same value, 1, as CODE_L, so one switch cannot list both as cases.
	    */
	   public final static int	FLAG_BYTE = 0x01;
	   public final static int	CODE_C3 = 0XD1;
	   public static final int	CODE_CASE = 0x2B;	
	   public final static int	CODE_CHAR = 0x1A;	
	   /**
	    * FLAG_NONE through FLAG_FOUR run from 0 to 4, with FLAG_BYTE standing for 1.
	    */
	   public final static int 	FLAG_NONE = 0x00;	
	   public final static int	CODE_DO = 0x19;	
	   public final static int	CODE_E3 = 0x2A;	
	   public final static int	CODE_ELSE = 0x0C;	
	   public final static int	CODE_F3 = 0x34;
	   public final static int	FLAG_TWO = 0x02;	
	   public final static int	CODE_G2 = 0x6E;
	   public final static int	CODE_GOTO = 0x0E;
	   public final static int	CODE_H2 = 0x1F;	
	   public final static String SERVICE_NAME =	"baidu_location_service";
	   public final static int CODE_IF = 0xCB;
	   public final static int	CODE_INT = 0x6F;	
	   public final static int CODE_J2 = 0XCE;
	   public final static int	FLAG_THREE = 0x03;
	   public final static int	CODE_L2 = 0x65;
	   public final static int	CODE_LONG = 0xCA;
	   public final static int	CODE_M2 = 0x39;
	   public final static int	CODE_N2 = 0x1C;	
	   public final static int	CODE_NEW = 0xD0;
	   public final static int	CODE_O2 = 0x17;
	   public final static int	CODE_P2 = 0x1B;
	   public final static int	CODE_Q2 = 0x0F;	
	   public final static int	FLAG_FOUR = 0x04;
	   public final static int	CODE_S2 = 0x3F;
	   public final static int CODE_T2 = 0XC9;
	   public final static int	CODE_U2 = 0x3E;
	   public final static int	CODE_V2 = 0x5b;	
	   public final static int	CODE_VOID = 0x18;
	   /**
	    * Evaluates to 64 - 112 + 119 = 71, which is 0x47.
	    */
	   public final static int	CODE_W2 = 0x40 - 112 + 119;
	   public final static int	CODE_X2 = 0x29;
	   public final static int	CODE_Y2 = 0x51;	
	   public final static int	CODE_Z2 = 0x38;
	   public final static int	CODE_TRY = 0x5c;
	   /**
	    * Not a compile-time constant: it is built once, when the interface is first initialized,
	    * from the external storage directory at that moment.
	    */
	   public final static String TEMP_DATA_PATH = Environment
			.getExternalStorageDirectory().getPath()+"/baidu/tempdata";

}
