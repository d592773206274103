// Stand-in for Minecraft's ListTag: a growable list of tags that all share one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> tags = new ArrayList<>();

	@Override
	public Tag get(int index) {
		return tags.get(index);
	}

	@Override
	public int size() {
		return tags.size();
	}

	@Override
	public void add(int index, Tag tag) {
		// Accepts any tag type, where Minecraft's ListTag refuses one that differs from its
		// element type.
		tags.add(index, tag);
	}

	public CompoundTag getCompound(int index) {
		return index >= 0 && index < tags.size() && tags.get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
	}

	@Override
	public byte getId() {
		return TAG_LIST;
	}

	@Override
	public ListTag copy() {
		ListTag copy = new ListTag();
		tags.forEach(tag -> copy.add(tag.copy()));
		return copy;
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeByte(tags.isEmpty() ? 0 : tags.get(0).getId());
		out.writeInt(tags.size());
		for (Tag tag : tags) {
			tag.write(out);
		}
	}
}
