// Stand-in for Minecraft's Tag: an NBT value with its type number and a simple binary form.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
	byte TAG_BYTE = 1, TAG_INT = 3, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10;

	byte getId();

	Tag copy();

	void write(DataOutput out) throws IOException;

	static Tag read(byte type, DataInput in) throws IOException {
		switch (type) {
			case TAG_BYTE:
				return new ByteTag(in.readByte());
			case TAG_INT:
				return IntTag.valueOf(in.readInt());
			case TAG_STRING:
				return StringTag.valueOf(in.readUTF());
			case TAG_LIST:
				ListTag list = new ListTag();
				byte elementType = in.readByte();
				for (int n = in.readInt(); n > 0; n--) {
					list.add(read(elementType, in));
				}
				return list;
			case TAG_COMPOUND:
				CompoundTag compound = new CompoundTag();
				for (byte t = in.readByte(); t != 0; t = in.readByte()) {
					compound.put(in.readUTF(), read(t, in));
				}
				return compound;
			// Reads only byte, int, string, list and compound; Minecraft also reads the other tag
			// types.
			default:
				throw new IOException("Unknown tag type " + type);
		}
	}
}
