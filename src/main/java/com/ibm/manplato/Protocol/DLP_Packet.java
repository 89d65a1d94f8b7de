package com.ibm.manplato.Protocol;

import com.ibm.manplato.Tools.UnsignedByte;

import java.io.Serializable;

/**
 * Encodes and decodes one DLP request or response. A request is a function ID and an argument
 * count, followed by the arguments. A response sets the top bit of the function ID and adds a
 * two-byte error code after the count.
 */
public class DLP_Packet implements Serializable {

	/** Holds value of property DLP Function IDs. */
	public static final byte	READ_USER_INFO		 = 0x10;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	WRITE_USER_INFO		 = 0x11;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	READ_SYSTEM_INFO	 = 0x12;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	GET_TIME			 = 0x13;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	SET_TIME			 = 0x14;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	READ_STORAGE_INFO	 = 0x15;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	READ_DATABASE_LIST	 = 0x16;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	OPEN_DATABASE		 = 0x17;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	CREATE_DATABASE		 = 0x18;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	CLOSE_DATABASE		 = 0x19;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	DELETE_DATABASE		 = 0x1a;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	READ_APP_BLOCK		 = 0x1b;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	WRITE_APP_BLOCK		 = 0x1c;

	/** Holds value of property DLP Function IDs. */
	public static final byte	READ_SORT_BLOCK		 = 0x1d;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	WRITE_SORT_BLOCK	 = 0x1e;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	READ_NEXT_MOD_REC	 = 0x1f;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	READ_RECORD			 = 0x20;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	WRITE_RECORD		 = 0x21;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	DELETE_RECORD		 = 0x22;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	READ_RESOURCE		 = 0x23;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	WRITE_RESOURCE		 = 0x24;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	DELETE_RESOURCE		 = 0x25;

	/** Holds value of property DLP Function IDs. */
	public static final byte	CLEANUP_DATABASE	 = 0x26;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	RESET_SYNC_FLAGS	 = 0x27;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	CALL_APPLICATION	 = 0x28;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	RESET_SYSTEM		 = 0x29;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	ADD_SYNC_LOG_ENTRY	 = 0x2a;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	READ_OPEN_DB_INFO	 = 0x2b;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	MOVE_CATEGORY		 = 0x2c;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	PROCESS_RPC			 = 0x2d;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	OPEN_CONDUIT		 = 0x2e;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	END_OF_SYNC			 = 0x2f;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	RESET_RECORD_INDEX	 = 0x30;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	READ_REC_ID_LIST	 = 0x31;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	READ_NEXT_REC_IN_CAT = 0x32;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	READ_NEXT_MOD_REC_IN_CAT	 = 0x33;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	READ_APP_PREFERENCE	 = 0x34;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	WRITE_APP_PREFERENCE	 = 0x35;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	READ_NET_SYNC_INFO	 = 0x36;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	WRITE_NET_SYNC_INFO	 = 0x37;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	READ_FEATURE	 = 0x38;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	FIND_DB	 = 0x39;
	
	/** Holds value of property DLP Function IDs. */
	public static final byte	SET_DB_INFO	 = 0x3A;
	
	
	/** Holds value of property DLP Error codes. */
	public static final char	ERR_NONE			= 0x00;
	
	/** Holds value of property DLP Error codes. */
	public static final char	ERR_SYSTEM_ERROR	= 0x01;
	
	/** Holds value of property DLP Error codes. */
	public static final char	ERR_ILLEGAL_REQUEST	= 0x02;
	
	/** Holds value of property DLP Error codes. */
	public static final char	ERR_MEMORY_ERROR	= 0x03;
	
	/** Holds value of property DLP Error codes. */
	public static final char	ERR_INVALID_PARAMETER	= 0x04;
	
	/** Holds value of property DLP Error codes. */
	public static final char	ERR_NOT_FOUND		= 0x05;
	
	/** Holds value of property DLP Error codes. */
	public static final char	ERR_NONE_OPEN		= 0x06;
	
	/** Holds value of property DLP Error codes. */
	public static final char	ERR_DATABASE_OPEN	= 0x07;
	
	/** Holds value of property DLP Error codes. */
	public static final char	ERR_TOO_MANY_OPEN_DBS = 0x08;
	
	/** Holds value of property DLP Error codes. */
	public static final char	ERR_ALREADY_EXISTS	= 0x09;
	
	/** Holds value of property DLP Error codes. */
	public static final char	ERR_UNABLE_TO_OPEN	= 0x0a;
	
	/** Holds value of property DLP Error codes. */
	public static final char	ERR_RECORD_DELETED	= 0x0b;
	
	/** Holds value of property DLP Error codes. */
	public static final char	ERR_RECORD_BUSY		= 0x0c;
	
	/** Holds value of property DLP Error codes. */
	public static final char	ERR_NOT_SUPPORTED	= 0x0d;
	
	/** Holds value of property DLP Error codes. */
	public static final char	ERR_ROM_BASED		= 0x0e;
	
	/** Holds value of property DLP Error codes. */
	public static final char	ERR_READ_ONLY		= 0x0f;
	
	/** Holds value of property DLP Error codes. */
	public static final char	ERR_INSUFFICIENT_SPACE	= 0x10;
	
	/** Holds value of property DLP Error codes. */
	public static final char	ERR_LIMIT_EXCEEDED	= 0x11;
	
	/** Holds value of property DLP Error codes. */
	public static final char	ERR_CANCEL_SYNC		= 0x12;
	
	/** Holds value of property DLP Error codes. */
	public static final char	ERR_BAD_WRAPPER		= 0x13;
	
	/** Holds value of property DLP Error codes. */
	public static final char	ERR_ARG_MISSING		= 0x14;
	
	/** Holds value of property DLP Error codes. */
	public static final char	ERR_INVALID_ARG_SIZE	= 0x15;
	
	/**
	 * Set in the first byte of every response and clear in every request.
	 */
	private static final byte	DLP_RESPONSE_FLAG = (byte)0x80;
	
	/**
	 * Strips the response flag, leaving the function ID that a request and its response share.
	 */
	private static final byte	DLP_FUNCTION_ID_MASK = (byte)0x7F;
	
	/** ID given to the first argument of a packet. */
	public static final byte	DLP_FIRST_ARG_ID = 0x20;
	
	/**
	 * Set in the first ID byte of a small argument, which has a 16-bit size. Long IDs also have
	 * this bit set, so any test for long must come first.
	 */
	private static final byte	SMALL_ARGUMENT_FLAG = (byte)0x80;
	
	private static final byte	SMALL_ARGUMENT_ID_MASK = (byte)0x7F;
	
	/**
	 * Both top bits of the 16-bit ID mark a long argument, which has a 32-bit size. For example,
	 * first argument 0x20 becomes 0xC020.
	 */
	private static final char	LONG_ARGUMENT_FLAG = (char)0xC000;
	
	private static final char	LONG_ARGUMENT_ID_MASK = (char)0x3FFF;
	
	/**
	 * Largest data length for each argument kind, matching its one, two or four size bytes.
	 */
	private static final long	MAX_TINY_ARG_SIZE = 0xFFL;
	
	private static final long	MAX_SMALL_ARG_SIZE = 0xFFFFL;
	
	private static final long	MAX_LONG_ARG_SIZE = 0xFFFFFFFFL;

    /**
     * Holds the fields common to requests and responses. argCount is what gets written and
     * iterated, so it must equal args.length.
     */
    private abstract class DLPHeader implements Serializable {
        byte		functionID;
        byte		argCount;
        Argument	args[] = null;

        int countArgs() {
        	return (args == null) ? 0 : args.length;
        }
        
        /**
         * Arguments are numbered from 1. An index past the end returns null, but 0 or below
         * throws, so callers check the range first (see readArgument).
         */
        Argument getArg(int i) {
        	if (i > args.length) {
        		return null;
        	}
        	return args[i - 1];
        }
        
	    abstract int getSize();
        abstract byte[] packet2Bytes();
    }
 
    private class DLPRequestHeader extends DLPHeader implements Serializable {
        int getSize() {
            // Function ID plus argument count.
            int size = 2;
            if (args == null || (args.length == 0)) {
                return size;
            } else {
                for (int i = 0; i < args.length; i++) {
                    size += args[i].getSize();
                }
            }
            return size;
        }
        
        byte[] packet2Bytes() {
            byte[] pkt = new byte[getSize()];
			int pointer = 0;
            pkt[pointer++] = functionID;
            pkt[pointer++] = argCount;
            if (args != null) {
                for (int i = 0; i < argCount; i++) {
                    byte argBytes[] = args[i].arg2Bytes();
                    System.arraycopy(argBytes, 0, pkt, pointer, argBytes.length);
                    pointer += argBytes.length;
                }
            }
            return pkt;  
        }
    }
    
    private class DLPResponseHeader extends DLPHeader implements Serializable {
        char errorCode;
        
        int getSize() {
            // Function ID, argument count and a two-byte error code.
            int size = 4;
            if (args == null || (args.length == 0)) {
                return size;
            } else {
                for (int i = 0; i < args.length; i++) {
                    size += args[i].getSize();
                }
            }
            return size;
        }
        
        byte[] packet2Bytes() {
            byte[] pkt = new byte[getSize()];
			int pointer = 0;
            pkt[pointer++] = functionID;
            pkt[pointer++] = argCount;
            // Big-endian: error code 0x0105 is written as 0x01, 0x05.
            pkt[pointer++] = (byte)(errorCode/256);
            pkt[pointer++] = (byte)(errorCode%256);
            if (args != null) {
                for (int i = 0; i < argCount; i++) {
                    byte argBytes[] = args[i].arg2Bytes();
                    System.arraycopy(argBytes, 0, pkt, pointer, argBytes.length);
                    pointer += argBytes.length;
                }
            }
            return pkt;  
        }
    }
 
    /**
     * One encoded argument. getSize counts its header bytes plus its data.
     */
    private abstract class Argument implements Serializable {
        abstract byte[] arg2Bytes();
        abstract Argument bytes2Arg(byte[] arg);
        abstract int getSize();
		abstract byte[] getArgument();
    }
    
    private abstract class ShortArgument extends Argument implements Serializable {
        byte	argumentID;
        byte	data[];
    }

    /**
     * Wire form is an ID byte, a size byte, then data, which holds up to 255 data bytes.
     */
    private class TinyArgument extends ShortArgument implements Serializable {
		byte	argumentSize;

        byte[] arg2Bytes() {
            byte[] arg;
            if (data == null) {
                arg = new byte[2];
                arg[0] = argumentID;
                arg[1] = argumentSize;
            } else {
                arg = new byte[2+data.length]; // argument ID + argument size + data
                arg[0] = argumentID;
                arg[1] = argumentSize;
                System.arraycopy(data, 0, arg, 2, arg.length-2);
            }
            return arg;
        }

        /**
         * Expects the full encoded argument, including its two header bytes. An empty array gives
         * null. The data length comes from the array length, not from the size byte.
         */
        Argument bytes2Arg(byte[] arg) {
            if (arg.length == 0) {
            	return null;
            }
            TinyArgument tinyArg = new TinyArgument();
            tinyArg.argumentID = arg[0];
            tinyArg.argumentSize = arg[1];
            tinyArg.data = new byte[arg.length - 2];
            System.arraycopy(arg, 2, tinyArg.data, 0, arg.length - 2);
            return tinyArg;
        }

        int getSize() {
            if (data == null) {
                return 2;
            }
            return 2+data.length; // argument ID + argument size + data
        }

		byte[] getArgument() {
			if (data == null) {
				return null;
			}
			return data;
		}
    }

    /**
     * Wire form is an ID byte with the top bit set, a zero filler byte, a big-endian 16-bit size,
     * then data.
     */
    private class SmallArgument extends ShortArgument implements Serializable {
		byte	unused = 0;
		char	argumentSize;

        byte[] arg2Bytes() {
            byte[] arg;
            if (data == null) {
                arg = new byte[4];
                arg[0] = argumentID;
                arg[1] = unused;
                arg[2] = (byte)(argumentSize/256);
                arg[3] = (byte)(argumentSize%256);
            } else {
                arg = new byte[4+data.length]; // argument ID + argument size + data
                arg[0] = argumentID;
                arg[1] = unused;
                arg[2] = (byte)(argumentSize/256);
                arg[3] = (byte)(argumentSize%256);
                System.arraycopy(data, 0, arg, 4, arg.length-4);
            }
            return arg;
        }

        /**
         * The filler byte at index 1 is skipped. As in the tiny form, the data length comes from
         * the array length.
         */
        Argument bytes2Arg(byte[] arg) {
            if (arg.length == 0) {
            	return null;
            }
            SmallArgument smallArg = new SmallArgument();
            smallArg.argumentID = arg[0];
            smallArg.argumentSize = UnsignedByte.unsignedBytes2Char(arg[2], arg[3]);
            smallArg.data = new byte[arg.length - 4];
            System.arraycopy(arg, 4, smallArg.data, 0, arg.length - 4);
            return smallArg;
        }

        int getSize() {
            if (data == null) {
                return 4;
            }
            return 4+data.length; // argument ID + argument size + data
        }

		byte[] getArgument() {
			if (data == null) {
				return null;
			}
			return data;
		}
    }

    /**
     * Wire form is a big-endian 16-bit ID with both top bits set, a big-endian 32-bit size, then
     * data.
     */
    private class LongArgument extends Argument implements Serializable {
		char	argumentID;
		int		argumentSize;
        byte	data[];

        byte[] arg2Bytes() {
            byte[] arg;
            if (data == null) {
                arg = new byte[6];
                arg[0] = (byte)(argumentID/256);
                arg[1] = (byte)(argumentID%256);
                // Size 0x00012345 becomes 0x00, 0x01, 0x23, 0x45.
                arg[2] = (byte)(argumentSize/0x1000000);
                arg[3] = (byte)((argumentSize&0xFF0000)/0x10000);
                arg[4] = (byte)((argumentSize&0xFF00)/0x100);
                arg[5] = (byte)(argumentSize&0xFF);
            } else {
                arg = new byte[6+data.length]; // argument ID + argument size + data
                arg[0] = (byte)(argumentID/256);
                arg[1] = (byte)(argumentID%256);
                arg[2] = (byte)(argumentSize/0x1000000);
                arg[3] = (byte)((argumentSize&0xFF0000)/0x10000);
                arg[4] = (byte)((argumentSize&0xFF00)/0x100);
                arg[5] = (byte)(argumentSize&0xFF);
                System.arraycopy(data, 0, arg, 6, arg.length-6);
            }
            return arg;
        }

        Argument bytes2Arg(byte[] arg) {
            if (arg.length == 0) {
            	return null;
            }
            LongArgument longArg = new LongArgument();
            longArg.argumentID = UnsignedByte.unsignedBytes2Char(arg[0], arg[1]);
            longArg.argumentSize = UnsignedByte.unsignedBytes2Int(arg[2], arg[3], arg[4], arg[5]);
            longArg.data = new byte[arg.length - 6];
            System.arraycopy(arg, 6, longArg.data, 0, arg.length - 6);
            return longArg;
        }

        int getSize() {
            if (data == null) {
                return 6;
            }
            return 6+data.length; // argument ID + argument size + data
        }

		byte[] getArgument() {
			if (data == null) {
				return null;
			}
			return data;
		}
    }
    
    private DLPHeader packet;
	/**
	 * Sockets used when the packet is wrapped in a GenericPacket. They are not part of the encoded
	 * bytes.
	 */
	public byte hostSocket;
	public byte serverSocket;
	
    private DLP_Packet() {
    }

    // Construct from functionID, argCount & raw argument bytes
    private DLP_Packet(byte functionID, byte argCount, byte[] rawArgs) {
        // Decoded request. rawArgs must hold all argCount arguments back to back.
        packet = new DLPRequestHeader();
        packet.functionID = functionID;
        packet.argCount = argCount;
        packet.args = parseArguments(UnsignedByte.intValue(argCount), rawArgs);
    }

    // Construct from functionID, errorCode, argCount & raw argument bytes
    private DLP_Packet(byte functionID, char errorCode, byte argCount, byte[] rawArgs) {
        packet = new DLPResponseHeader();
        packet.functionID = (byte)(functionID|DLP_RESPONSE_FLAG);
        ((DLPResponseHeader)packet).errorCode = errorCode;
        packet.argCount = argCount;
        // rawArgs is null when the response had no bytes after its header. In that case args stays
        // null.
        if (rawArgs != null) {
        	packet.args = parseArguments(UnsignedByte.intValue(argCount), rawArgs);
        } else {
        	packet.args = null;
        }
    }

    // Construct a response packet from functionID, errorCode & Argument array
    DLP_Packet(byte functionID, char errorCode, byte[][] args) {
        packet = new DLPResponseHeader();
        // The response flag is set here, so callers pass the plain function ID.
        packet.functionID = (byte)(functionID|DLP_RESPONSE_FLAG);
        ((DLPResponseHeader)packet).errorCode = errorCode;
        if (args == null) {
        	packet.argCount = 0;
        	packet.args = null;
        } else {
	        // Argument IDs run upward from DLP_FIRST_ARG_ID in array order: 0x20, 0x21, and so on.
	        packet.argCount = (byte)args.length;
	        packet.args = new Argument[args.length];
	        for (int i = 0; i < packet.argCount; i++) {
	            packet.args[i] = createArgument(args[i], i + DLP_FIRST_ARG_ID);
	        }
	    }
    }

    // Construct a request packet from functionID & Argument array
    DLP_Packet(byte functionID, byte[][] args) {
        packet = new DLPRequestHeader();
        packet.functionID = functionID;
        if (args == null) {
        	packet.argCount = 0;
        	packet.args = null;
        } else {
	        packet.argCount = (byte)args.length;
	        packet.args = new Argument[args.length];
	        for (int i = 0; i < packet.argCount; i++) {
	            packet.args[i] = createArgument(args[i], i + DLP_FIRST_ARG_ID);
	        }
	    }
    }

    // Construct a request packet from functionID, Argument array and offset index
    DLP_Packet(byte functionID, byte[][] args, int offset) {
        packet = new DLPRequestHeader();
        packet.functionID = functionID;
        if (args == null) {
        	packet.argCount = 0;
        	packet.args = null;
        } else {
	        // Same as the two-argument form, except numbering starts at offset instead of
	        // DLP_FIRST_ARG_ID.
	        packet.argCount = (byte)args.length;
	        packet.args = new Argument[args.length];
	        for (int i = 0; i < packet.argCount; i++) {
	            packet.args[i] = createArgument(args[i], i + offset);
	        }
	    }
    }

    /**
     * Decodes a whole packet, with the top bit of the first byte picking the layout. sourceBytes
     * must hold at least the 2-byte request header or the 4-byte response header.
     */
    static DLP_Packet bytes2Packet(byte[] sourceBytes) {
        DLP_Packet pkt = null;
        if ((sourceBytes[0] & DLP_RESPONSE_FLAG) == DLP_RESPONSE_FLAG) { // Response packet
        	byte[] rawArgs = null;
        	// A bare 4-byte response has no arguments and passes null.
        	if (sourceBytes.length != 4) {
        		rawArgs = new byte[sourceBytes.length - 4];
        		for (int i = 4; i < sourceBytes.length; i++) {
        			rawArgs[i-4] = sourceBytes[i];
        		}
        	}
            pkt = new DLP_Packet((byte)(sourceBytes[0]&DLP_FUNCTION_ID_MASK),
            		              (char)(sourceBytes[2]*256+sourceBytes[3]),
            		              sourceBytes[1],
            		              rawArgs);
        } else { // Request packet
            // Everything after the function ID and the count is argument bytes.
            byte[] rawArgs = new byte[sourceBytes.length-2]; 
            System.arraycopy(sourceBytes, 2, rawArgs, 0, sourceBytes.length-2);
            pkt = new DLP_Packet((byte)(sourceBytes[0]&DLP_FUNCTION_ID_MASK), sourceBytes[1], rawArgs);
        }
        return pkt;
    }

    /**
     * Picks the smallest form whose size field can hold arg.length. With argID 0x21: 10 bytes
     * gives tiny ID 0x21, 300 bytes gives small ID 0xA1, and 70000 bytes gives long ID 0xC021. The
     * array itself is kept, not copied.
     */
    private Argument createArgument(byte[] arg, int argID) {

        Argument tmpArg  = null;
        
        // First, assume the smallest kind of argument.

        if (arg.length <= MAX_TINY_ARG_SIZE) {
            // The size is cast to byte, so 200 is stored as -56. It is still 0xC8 on the wire and
            // is read back unsigned.
            tmpArg = new TinyArgument();
            ((TinyArgument)tmpArg).argumentID = (byte)argID;
            ((TinyArgument)tmpArg).argumentSize = (byte)arg.length;
            ((TinyArgument)tmpArg).data = arg;
        }

        // Now, a middle sized argument

        else if (arg.length <= MAX_SMALL_ARG_SIZE) {
            tmpArg = new SmallArgument();
            ((SmallArgument)tmpArg).argumentID = (byte)(argID|SMALL_ARGUMENT_FLAG);
            ((SmallArgument)tmpArg).argumentSize = (char)arg.length;
            ((SmallArgument)tmpArg).data = arg;
        }

        // Finally, the largest possible argument

        else if (arg.length <= MAX_LONG_ARG_SIZE) {
            // Java array lengths never exceed 0xFFFFFFFF, so every array not caught above ends up
            // here.
            tmpArg = new LongArgument();
            ((LongArgument)tmpArg).argumentID = (char)(argID|LONG_ARGUMENT_FLAG);
            ((LongArgument)tmpArg).argumentSize = arg.length;
            ((LongArgument)tmpArg).data = arg;
        }
        
        return tmpArg;

    }

	int getArgCount() {
		return packet.countArgs();
	}

    // Returns 0 for requests, because they have no error fields
    char getErrorCode() {
    	// Requests carry no error field.
    	if (isRequest()) {
    		return ERR_NONE;
    	} else {
    		return ((DLPResponseHeader)packet).errorCode; 
    	}
    }

	byte getFunctionID() {
		// Masks off the response flag, so a request and its response report the same ID.
		return (byte)(packet.functionID & DLP_FUNCTION_ID_MASK);
	}
	
	boolean isRequest() {
		return (packet instanceof DLPRequestHeader);
	}
	
    byte[] packet2Bytes() {
    	return packet.packet2Bytes();
    }
	
	/**
	 * rawArg must be one complete encoded argument. The long test comes first because a long ID's
	 * first byte also has the small flag set.
	 */
	private Argument parseArgument(byte[] rawArg) {
		Argument a = null;
		char argID = UnsignedByte.unsignedBytes2Char(rawArg[0], rawArg[1]);
		if ((argID & LONG_ARGUMENT_FLAG) == LONG_ARGUMENT_FLAG) {
			a = new LongArgument();
			a = a.bytes2Arg(rawArg);
		} else if ((rawArg[0] & SMALL_ARGUMENT_FLAG) == SMALL_ARGUMENT_FLAG) {
			a = new SmallArgument();
			a = a.bytes2Arg(rawArg);
		} else {
			a = new TinyArgument();
			a = a.bytes2Arg(rawArg);
		}
		return a;
	}
 
 	/**
 	 * Splits rawArgs into argc arguments laid end to end. Each size is read from the argument's
 	 * header, then the whole argument, header included, is copied out.
 	 */
 	private Argument[] parseArguments(int argc, byte[] rawArgs) {
		
		Argument a[] = new Argument[argc];
		
		int bytesRead = 0;
		for (int i = 0; i < argc; i++) {
			int argStart = bytesRead;
			int argSize = 0;
			byte argIDBytes[] = new byte[2];
			argIDBytes[0] = rawArgs[bytesRead++];
			argIDBytes[1] = rawArgs[bytesRead++];

            // The argument kind is encoded in the top bits of its ID
            char argID = UnsignedByte.unsignedBytes2Char(argIDBytes[0], argIDBytes[1]);
            if ((argID & LONG_ARGUMENT_FLAG) == LONG_ARGUMENT_FLAG) { // Long Length arg
                argSize = UnsignedByte.unsignedBytes2Int(rawArgs[bytesRead++], rawArgs[bytesRead++],
                		rawArgs[bytesRead++], rawArgs[bytesRead++]) + 6;
            } else if ((argIDBytes[0] & SMALL_ARGUMENT_FLAG) == SMALL_ARGUMENT_FLAG) { // Small Length Arg
				// Small form: 0xA0 0x00 0x01 0x00 gives 256 + 4 = 260 bytes.
				argSize = UnsignedByte.unsignedBytes2Char(rawArgs[bytesRead++], rawArgs[bytesRead++]) + 4;
            } else { // Tiny Length Arg
                // For tiny arguments the second of the two bytes is the size byte: 0x20 0x03 plus
                // 3 data bytes gives argSize 5.
                argSize = UnsignedByte.intValue(argIDBytes[1]) + 2;
            }
			
			byte[] rawArg = new byte[argSize];

			// Rewind so that rawArg starts at the ID, as bytes2Arg expects.
			bytesRead = argStart;
			System.arraycopy(rawArgs, bytesRead, rawArg, 0, argSize);
			a[i] = this.parseArgument(rawArg);
			bytesRead += argSize;
		}
		return a;
	}

	/**
	 * argNumber is 1-based, and out of range gives null. Returns the argument's own data array, or
	 * null if it has none.
	 */
	byte[] readArgument(int argNumber) {
		if ((argNumber > this.getArgCount()) || (argNumber < 1)) {
			return null;
		} 
		return packet.getArg(argNumber).getArgument();
	}

	/**
	 * The encoded bytes as UnsignedByte strings, each followed by a space.
	 */
	public String toString() {
		StringBuffer temp = new StringBuffer();
		byte data[] = packet2Bytes();
		
		for (int i = 0; i < data.length; i++) {
			temp.append(UnsignedByte.toString(data[i]));
			temp.append(" ");
		}
		return temp.toString();
    }
    
}
