package com.evmevio.remoteTerminal.FunctionalObjects;

// CRC-8 sin reflexion ni XOR final (CRC-8-ATM con el polinomio 0x07)
public class CRC8 {
    private int _polynom;
    private int _value;
    public CRC8(int polynom, short initial)
    {
        // only the low byte of polynomial and initial value is kept, and every shift is masked
        // again, so the state stays in 0..255
        this._polynom = polynom & 0xFF;
        this._value = initial & 0xFF;
    }

    /**
     * offset + length must lie within the buffer; a length of 0 leaves the value unchanged
     */
    public void update(byte[] buffer, int offset, int length)
    {
        for (int i = offset; i < offset + length; i++)
        {
            _value ^= Byte.toUnsignedInt(buffer[i]);
            for (int bit = 0; bit < 8; bit++)
            {
                // se toma primero el bit mas significativo
                _value = ((_value & 0x80) != 0) ? ((_value << 1) ^ _polynom) & 0xFF : (_value << 1) & 0xFF;
            }
        }
    }

    public byte getValue()
    {
        return (byte) _value;
    }
}
