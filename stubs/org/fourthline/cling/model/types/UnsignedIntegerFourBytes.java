package org.fourthline.cling.model.types;

/**
 * Stand-in for Cling 2's UnsignedIntegerFourBytes: a UPnP ui4 value, such as a track number.
 */
public class UnsignedIntegerFourBytes {
    private final long value;

    public UnsignedIntegerFourBytes(long value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}
