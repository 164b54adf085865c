/*
 * Feeds a key and a number into a MessageDigest. Kind 1 hashes an Integer as 4 bytes, and any
 * other kind allocates 8 bytes for a Long.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class NumberDigestUpdater implements KeyDigestUpdater {
    public final int kind;
	/**
	 * One reusable buffer per instance, locked during each use so concurrent updates cannot
	 * interleave their writes.
	 */
	public final ByteBuffer buffer;

    public NumberDigestUpdater(int kind) {
    	this.kind = kind;
    	if (kind != 1) this.buffer = ByteBuffer.allocate(8);
    	else this.buffer = ByteBuffer.allocate(4);
    }

    @Override
    public final void update(byte[] keyBytes, Object data, MessageDigest messageDigest) {
        switch (this.kind) {
            case 0:
            	Long longNum = (Long) data;

                // The key bytes are hashed before the value, so the digest covers the key followed
                // by the number.
                messageDigest.update(keyBytes);

                ByteBuffer buffer = this.buffer;
                synchronized (buffer) {
                    ((Buffer) buffer).position(0);
                    // The position is reset first because the previous putLong left it at 8, and a
                    // second put would overflow. ByteBuffer is big-endian by default, so 7L hashes
                    // as seven zero bytes followed by 07.
                    messageDigest.update(buffer.putLong(longNum.longValue()).array());
                }
                break;
            default:
            	Integer number = (Integer) data;

                // A null Integer adds nothing, not even the key bytes. In case 0 a null Long
                // throws NullPointerException.
                if (number != null) {
                    messageDigest.update(keyBytes);

                    ByteBuffer buffer2 = this.buffer;
                    synchronized (buffer2) {
                        ((Buffer) buffer2).position(0);
                        // With kind 1, the value 258 adds the bytes 00 00 01 02 after the key.
                        messageDigest.update(buffer2.putInt(number.intValue()).array());
                    }
                }
                break;
        }
    }
}
