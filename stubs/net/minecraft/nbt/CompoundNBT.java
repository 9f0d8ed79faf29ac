// Stand-in for the game's net.minecraft.nbt.CompoundNBT: only what the mod calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** Named values: numbers and strings kept as Java values, nested tags as INBT. */
public class CompoundNBT implements INBT {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** contains */
    public boolean func_74764_b(String key) {
        return values.containsKey(key);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    /** remove */
    public void func_82580_o(String key) {
        values.remove(key);
    }

    /** put a tag; returns the tag it replaced, or null */
    public INBT func_218657_a(String key, INBT tag) {
        Object old = values.put(key, tag);
        // A replaced number or string gives null, since those are kept as plain Java values,
        // whereas the game returns the old tag of any kind.
        return old instanceof INBT ? (INBT) old : null;
    }

    /** putInt */
    public void func_74768_a(String key, int value) {
        values.put(key, value);
    }

    /** putLong */
    public void func_74772_a(String key, long value) {
        values.put(key, value);
    }

    /** putFloat */
    public void func_74776_a(String key, float value) {
        values.put(key, value);
    }

    /** putDouble */
    public void func_74780_a(String key, double value) {
        values.put(key, value);
    }

    /** putString */
    public void func_74778_a(String key, String value) {
        values.put(key, value);
    }

    /** getInt: 0 when missing or not a number */
    public int func_74762_e(String key) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    /** getLong */
    public long func_74763_f(String key) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    /** getFloat */
    public float func_74760_g(String key) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).floatValue() : 0F;
    }

    /** getDouble */
    public double func_74769_h(String key) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : 0D;
    }

    /** getCompound: a new empty (unattached) compound when missing */
    public CompoundNBT func_74775_l(String key) {
        Object v = values.get(key);
        return v instanceof CompoundNBT ? (CompoundNBT) v : new CompoundNBT();
    }

    /** stand-in internal: a string value ("" when missing) */
    public String standinGetString(String key) {
        Object v = values.get(key);
        if (v instanceof StringNBT) {
            return ((StringNBT) v).standinValue();
        }
        return v instanceof String ? (String) v : "";
    }

    @Override
    public byte standinTypeId() {
        return 10;
    }

    /** stand-in internal: the payload in the game's binary layout (named tags, then an end byte) */
    @Override
    public void standinWrite(DataOutput out) throws IOException {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            out.writeByte(typeOf(v));
            out.writeUTF(e.getKey());
            if (v instanceof Integer) {
                out.writeInt((Integer) v);
            } else if (v instanceof Long) {
                out.writeLong((Long) v);
            } else if (v instanceof Float) {
                out.writeFloat((Float) v);
            } else if (v instanceof Double) {
                out.writeDouble((Double) v);
            } else if (v instanceof String) {
                out.writeUTF((String) v);
            } else {
                ((INBT) v).standinWrite(out);
            }
        }
        out.writeByte(0);
    }

    /** stand-in internal: reads what standinWrite wrote */
    public static CompoundNBT standinRead(DataInput in) throws IOException {
        CompoundNBT c = new CompoundNBT();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            c.values.put(key, readPayload(type, in));
        }
        return c;
    }

    private static Object readPayload(byte type, DataInput in) throws IOException {
        switch (type) {
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 5: return in.readFloat();
            case 6: return in.readDouble();
            case 8: return in.readUTF();
            case 9: {
                byte elem = in.readByte();
                int n = in.readInt();
                ListNBT list = new ListNBT();
                for (int i = 0; i < n; i++) {
                    Object o = readPayload(elem, in);
                    list.add(o instanceof String ? StringNBT.func_229705_a_((String) o) : (INBT) o);
                }
                return list;
            }
            case 10: return standinRead(in);
            // Byte, short and array tags are rejected here, though the game's format defines them.
            default: throw new IOException("Unknown NBT type " + type);
        }
    }

    private static byte typeOf(Object v) {
        if (v instanceof Integer) {
            return 3;
        } else if (v instanceof Long) {
            return 4;
        } else if (v instanceof Float) {
            return 5;
        } else if (v instanceof Double) {
            return 6;
        } else if (v instanceof String) {
            return 8;
        }
        return ((INBT) v).standinTypeId();
    }
}
