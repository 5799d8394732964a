/*
 * Holds a book catalogue as volumes of chapters and turns it into and from a compact byte form.
 * toByteArray writes the volume count and then, for each volume, its id, title and chapter count.
 * For each chapter it then writes the id, name, free flag, price, extName, type, hongBao and
 * showTime. parseFrom reads the same fields in the same order, so a field added to one method must
 * be added to the other at the same place. Strings go through writeString and readString.
 */
package com.solviro.reader.vo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A book's catalogue: volumes holding chapters. It is its own builder (newBuilder() gives a new
 * empty object, build() returns it), and its lists are live, so callers add, reverse and change
 * them in place. toByteArray()/parseFrom(byte[]) turn it into the bytes kept in table BookContent.
 */
public class ChapterProto {
	/**
	 * The getters hand out this list itself, not a copy.
	 */
	private List<Volume> volumeList = new ArrayList<Volume>();

	public static ChapterProto newBuilder() {
		return new ChapterProto();
	}

	public ChapterProto build() {
		return this;
	}

	/**
	 * Keeps the reference, so chapters added to the volume later show here too.
	 */
	public ChapterProto addVolume(Volume volume) {
		volumeList.add(volume);
		return this;
	}

	public List<Volume> getVolumeList() {
		return volumeList;
	}

	public int getVolumeCount() {
		return volumeList.size();
	}

	public Volume getVolume(int index) {
		return volumeList.get(index);
	}

	/**
	 * Null only if writing fails. The downloaded flag is not written.
	 */
	public byte[] toByteArray() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// Each list is preceded by its count so the reader knows how many entries follow.
			out.writeInt(volumeList.size());
			for (Volume volume : volumeList) {
				out.writeInt(volume.volumeId);
				writeString(out, volume.title);
				out.writeInt(volume.chapterList.size());
				for (Chapter chapter : volume.chapterList) {
					out.writeInt(chapter.chapterId);
					// writeUTF throws once a string's encoded form passes 65535 bytes. That
					// exception is caught below, and the whole result becomes null.
					writeString(out, chapter.name);
					out.writeBoolean(chapter.free);
					out.writeInt(chapter.price);
					writeString(out, chapter.extName);
					out.writeInt(chapter.type);
					out.writeInt(chapter.hongBao);
					writeString(out, chapter.showTime);
				}
			}
			out.flush();
			return bytes.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads what toByteArray wrote. Null for null, cut or otherwise bad bytes.
	 */
	public static ChapterProto parseFrom(byte[] data) {
		if (data == null) return null;
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			ChapterProto proto = new ChapterProto();
			// A negative count skips the loop. A count larger than the data makes a read hit the
			// end, which throws and yields null.
			int volumeCount = in.readInt();
			for (int i = 0; i < volumeCount; i++) {
				Volume volume = new Volume();
				volume.volumeId = in.readInt();
				volume.title = readString(in);
				int chapterCount = in.readInt();
				for (int j = 0; j < chapterCount; j++) {
					Chapter chapter = new Chapter();
					chapter.chapterId = in.readInt();
					chapter.name = readString(in);
					chapter.free = in.readBoolean();
					chapter.price = in.readInt();
					chapter.extName = readString(in);
					chapter.type = in.readInt();
					chapter.hongBao = in.readInt();
					chapter.showTime = readString(in);
					// Parsed chapters keep downloaded at its default of false, since the flag was
					// never written.
					volume.chapterList.add(chapter);
				}
				proto.volumeList.add(volume);
			}
			// Leftover bytes mean the data was not laid out as expected, so it is rejected as a
			// whole.
			if (in.read() != -1) return null;
			return proto;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A flag byte before the text keeps null apart from "".
	 */
	private static void writeString(DataOutputStream out, String s) throws IOException {
		// For example, null becomes the single byte 0, while "" becomes a 1 followed by writeUTF's
		// two-byte length of 0.
		out.writeBoolean(s != null);
		if (s != null) out.writeUTF(s);
	}

	private static String readString(DataInputStream in) throws IOException {
		// The flag is read first, and the text is read only when the flag says one follows.
		return in.readBoolean() ? in.readUTF() : null;
	}

	/**
	 * 分卷
	 */
	public static class Volume {
		private int volumeId;
		private String title;
		/**
		 * Filled in by addChapter, and by parseFrom directly.
		 */
		private List<Chapter> chapterList = new ArrayList<Chapter>();

		public static Volume newBuilder() {
			return new Volume();
		}

		public int getVolumeId() {
			return volumeId;
		}

		public Volume setVolumeId(int volumeId) {
			this.volumeId = volumeId;
			return this;
		}

		public String getTitle() {
			return title;
		}

		public Volume setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Returns this so that calls can be chained.
		 */
		public Volume addChapter(Chapter chapter) {
			chapterList.add(chapter);
			return this;
		}

		public List<Chapter> getChapterList() {
			return chapterList;
		}

		public int getChapterCount() {
			return chapterList.size();
		}

		public Chapter getChapter(int index) {
			return chapterList.get(index);
		}
	}

	/**
	 * 章节
	 */
	public static class Chapter {
		private int chapterId;
		private String name;
		private boolean free;
		private int price;
		private String extName;
		private int type;//EnumChapterType
		private int hongBao;
		private String showTime;//更新时间
		private boolean downloaded;//界面用，不保存

		public static Chapter newBuilder() {
			return new Chapter();
		}

		public Chapter build() {
			return this;
		}

		public int getChapterId() {
			return chapterId;
		}

		public Chapter setChapterId(int chapterId) {
			this.chapterId = chapterId;
			return this;
		}

		public String getName() {
			return name;
		}

		public Chapter setName(String name) {
			this.name = name;
			return this;
		}

		public boolean getFree() {
			return free;
		}

		public Chapter setFree(boolean free) {
			this.free = free;
			return this;
		}

		public int getPrice() {
			return price;
		}

		public Chapter setPrice(int price) {
			this.price = price;
			return this;
		}

		public String getExtName() {
			return extName;
		}

		public Chapter setExtName(String extName) {
			this.extName = extName;
			return this;
		}

		public int getType() {
			return type;
		}

		public Chapter setType(int type) {
			this.type = type;
			return this;
		}

		public int getHongBao() {
			return hongBao;
		}

		public Chapter setHongBao(int hongBao) {
			this.hongBao = hongBao;
			return this;
		}

		public String getShowTime() {
			return showTime;
		}

		public Chapter setShowTime(String showTime) {
			this.showTime = showTime;
			return this;
		}

		/**
		 * Set by the screen that uses it. It is lost when the catalogue is written to bytes and
		 * read back.
		 */
		public boolean isDownloaded() {
			return downloaded;
		}

		public void setDownloaded(boolean downloaded) {
			this.downloaded = downloaded;
		}
	}
}
