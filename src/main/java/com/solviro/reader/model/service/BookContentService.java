/*
 * Keeps each book's chapter catalog as a serialized ChapterProto of volumes holding chapters,
 * stored through BookContentDao under the book id. JSON catalogs from the server are parsed into
 * that shape and either replace the stored bytes or are merged into them. The merge methods follow
 * one cycle: read the stored bytes, parse them, build or mutate a ChapterProto, write the bytes
 * back. Along the way they can call BookService to queue chapter notices or update a book's last
 * chapter, and ChapterService to delete a cached chapter file. Read helpers flatten the stored
 * bytes into lists or sparse arrays for lookup by position or by chapter id.
 */
package com.solviro.reader.model.service;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.solviro.reader.dic.EnumChapterType;
import com.solviro.reader.model.dao.BookContentDao;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.vo.ChapterProto;
import com.solviro.reader.vo.ChapterProto.Chapter;
import com.solviro.reader.vo.ChapterProto.Volume;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据管理
 */
public class BookContentService {

	private static final String TAG = "BookContentService";

	public static BookContent getBookContent(int bookId) {
		return BookContentDao.getBookContent(bookId);
	}

	public static void setBookContent(BookContent book) {
		BookContentDao.setBookContent(book);
	}

	/**
	 * Worker thread that performs one DAO save. A new instance is created for each async save, so
	 * two saves started close together can finish in either order.
	 */
	static class SaveChapterThread extends Thread {

		BookContent bookContent;

		SaveChapterThread(BookContent bookContent) {
			this.bookContent = bookContent;
		}

		public void run() {
			BookContentDao.setBookContent(bookContent);
		}

	}

	/**
	 * Returns as soon as the thread starts; the caller gets no signal when the write finishes or
	 * fails.
	 */
	public static void setBookContentAsync(BookContent book) {
		SaveChapterThread saveChapterThread = new SaveChapterThread(book);
		saveChapterThread.start();
	}

	public static void delBookContentAll() {
		BookContentDao.delBookContentAll();
	}

	/**
	 * 处理已经下载的章节内容
	 * 
	 * @param catalog
	 *            章节目录
	 */
	public static ChapterProto parseContent(String catalog) {
		// Expects a flat JSON array where each entry carries a "volume" flag. A volume entry opens
		// a new volume, and the chapter entries after it are attached to it until the next volume
		// entry. For example, [V1, c1, c2, V2, c3] gives V1 holding c1 and c2, and V2 holding c3.
		// Returns null when the array is empty, when JsonUtil yields null, or when a required key
		// throws JSONException.
		try {
			JSONArray jsonArray = JsonUtil.getJSONArray(catalog);

			if (jsonArray != null && jsonArray.length() != 0) {
				JSONObject jsonObject;

				ChapterProto builder = ChapterProto.newBuilder();
				ChapterProto.Volume volumeBuilder = null;
				ChapterProto.Chapter chapterBuilder;
				for (int j = 0; j < jsonArray.length(); j++) {
					jsonObject = jsonArray.getJSONObject(j);
					int chapterId = jsonObject.getInt("id");
					String chapterName = jsonObject.getString("name");
					boolean free = jsonObject.getBoolean("free");

					if (jsonObject.getBoolean("volume")) {
						// The volume being filled is only added to the catalog once the next
						// volume starts, or after the loop ends.
						if (volumeBuilder != null) {
							builder.addVolume(volumeBuilder);
						}
						volumeBuilder = ChapterProto.Volume.newBuilder();
						volumeBuilder.setVolumeId(chapterId);
						volumeBuilder.setTitle(chapterName);
					} else {
						chapterBuilder = ChapterProto.Chapter.newBuilder();
						chapterBuilder.setChapterId(chapterId);
						chapterBuilder.setName(chapterName);
						chapterBuilder.setFree(free);
						// price and extName are read with the throwing JSONObject getters, so a
						// chapter entry without them aborts the whole parse and the method returns
						// null.
						chapterBuilder.setPrice(jsonObject.getInt("price"));
						chapterBuilder.setExtName(jsonObject
								.getString("extName"));
						chapterBuilder.setType(JsonUtil.getInt(jsonObject,
								"type"));
						chapterBuilder.setHongBao(JsonUtil.getInt(jsonObject,
								"hongbao"));
						// 更新时间
						chapterBuilder.setShowTime(JsonUtil.getString(
								jsonObject, "showTime"));

						// A chapter that appears before any volume entry has no volume to join and
						// is not kept.
						if (volumeBuilder != null) {
							volumeBuilder.addChapter(chapterBuilder);
						}
					}
				}

				if (volumeBuilder != null) {
					builder.addVolume(volumeBuilder);
				}

				ChapterProto catalogObj = builder.build();

				return catalogObj;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 处理已经下载的章节内容，每20章作为一个分卷
	 * 
	 * @param catalog
	 *            章节目录
	 */
	public static ChapterProto parseContentDownloadList(String catalog) {
		// Skips the server's volume entries and regroups chapters into fixed blocks of 20. Each
		// block is titled by chapter position and takes the id of its first chapter as its volume
		// id. With 45 chapters this gives blocks titled 1-20, 21-40 and 41-60, and the last one
		// holds 5 chapters, because the title always spans 20 numbers.
		try {
			JSONArray jsonArray = JsonUtil.getJSONArray(catalog);

			if (jsonArray != null && jsonArray.length() != 0) {
				JSONObject jsonObject;

				ChapterProto builder = ChapterProto.newBuilder();
				ChapterProto.Volume volumeBuilder = null;
				ChapterProto.Chapter chapterBuilder;
				int chapterNum = 0;
				for (int j = 0; j < jsonArray.length(); j++) {
					jsonObject = jsonArray.getJSONObject(j);

					boolean isVolume = jsonObject.getBoolean("volume");
					if (isVolume) {
						continue;
					}

					int chapterId = jsonObject.getInt("id");
					String chapterName = jsonObject.getString("name");
					boolean free = jsonObject.getBoolean("free");

					// chapterNum counts chapters only, so volume entries do not shift the block
					// boundaries. Since it starts at 0, a block is always open before the first
					// chapter is added.
					if (chapterNum % 20 == 0) {
						if (volumeBuilder != null) {
							builder.addVolume(volumeBuilder);
						}
						volumeBuilder = ChapterProto.Volume.newBuilder();
						volumeBuilder.setVolumeId(chapterId);
						volumeBuilder.setTitle("第" + (chapterNum + 1) + "章-第"
								+ (chapterNum + 20) + "章");
					}
					chapterBuilder = ChapterProto.Chapter.newBuilder();
					chapterBuilder.setChapterId(chapterId);
					chapterBuilder.setName(chapterName);
					chapterBuilder.setFree(free);
					chapterBuilder.setExtName(jsonObject.getString("extName"));
					chapterBuilder.setType(JsonUtil
							.getInt(jsonObject, "type"));
					chapterBuilder.setHongBao(JsonUtil.getInt(jsonObject,
							"hongbao"));
					// 更新时间
					chapterBuilder.setShowTime(JsonUtil.getString(
							jsonObject, "showTime"));

					if (volumeBuilder != null) {
						volumeBuilder.addChapter(chapterBuilder);
					}

					chapterNum++;
				}

				if (volumeBuilder != null) {
					builder.addVolume(volumeBuilder);
				}

				ChapterProto catalogObj = builder.build();

				return catalogObj;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 增量更新目录
	 * 
	 * @param bookId
	 * @param jsonContent
	 */
	public static ChapterProto catalogAppend(int bookId, JSONArray jsonContent) {
		// Expects nested JSON: an array of volumes, each with a "list" array of chapters. Builds a
		// complete new catalog from it and overwrites the stored catalog for bookId, so nothing
		// from the old catalog is kept. Chapters built here carry only id, name, free, extName and
		// type.
		try {
			if (jsonContent != null && jsonContent.length() != 0) {
				ChapterProto builder = ChapterProto.newBuilder();
				ChapterProto.Volume volumeBuilder;
				int volumeCount = jsonContent.length();
				int chapterId;
				String chapterName;
				boolean free;

				for (int i = 0; i < volumeCount; i++) {
					volumeBuilder = ChapterProto.Volume
							.newBuilder();
					JSONObject volume = jsonContent.getJSONObject(i);
					int volumeId = volume.getInt("id");
					String volumeName = volume.getString("name");
					free = volume.getBoolean("free");

					volumeBuilder.setVolumeId(volumeId);
					volumeBuilder.setTitle(volumeName);

					JSONArray chapterArray = volume.getJSONArray("list");
					int chapterCount = chapterArray.length();
					LogUtil.logd("updateCatalog", "chapterCount="
							+ chapterCount);

					ChapterProto.Chapter chapterBuilder;
					for (int j = 0; j < chapterCount; j++) {
						JSONObject chapterObj = chapterArray.getJSONObject(j);
						chapterId = chapterObj.getInt("id");
						chapterName = chapterObj.getString("name");
						free = chapterObj.getBoolean("free");
						String extName = chapterObj.getString("extName");
						int type = chapterObj.getInt("type");

						chapterBuilder = ChapterProto.Chapter
								.newBuilder();
						chapterBuilder.setChapterId(chapterId);
						chapterBuilder.setName(chapterName);
						chapterBuilder.setFree(free);
						chapterBuilder.setExtName(extName);
						chapterBuilder.setType(type);

						volumeBuilder.addChapter(chapterBuilder);

					}
					
					builder.addVolume(volumeBuilder);
				}

				ChapterProto catalogObj = builder.build();
				
				// 保存到磁盘
				BookContent bookContent = new BookContent();
				bookContent.setBookId(bookId);
				bookContent.setContent(catalogObj.toByteArray());
				BookContentDao.setBookContent(bookContent);

				return catalogObj;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 检查章节是否在本地缓存中
	 * 
	 * @param bookId
	 * @param chapterId
	 */
	private static boolean isChpaterInLocal(int bookId, int chapterId) {
		// Reads the catalog from storage, not from memory. A caller that has changed a catalog but
		// not yet saved it is therefore checking against the previously saved version. This is a
		// linear scan over every chapter.
		BookContent bookContent = BookContentDao.getBookContent(bookId);
		if (bookContent != null && bookContent.getContent() != null) {
			ChapterProto catalogObj = ChapterProto
					.parseFrom(bookContent.getContent());
			if (catalogObj != null) {
				for (int j = 0; j < catalogObj.getVolumeCount(); j++) {
					for (int k = 0; k < catalogObj.getVolume(j)
							.getChapterCount(); k++) {
						Volume volume = catalogObj.getVolume(j);
						if (volume != null) {
							Chapter chapter = volume.getChapter(k);
							if (chapter != null) {
								if (chapter.getChapterId() == chapterId) {
									return true;
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * 追加章节
	 * 
	 * @param bookId
	 * @param jsonContent
	 */
	public static void appendToCatalog(int bookId, JSONArray jsonContent) {
		// Merges nested volume JSON into the stored catalog without replacing it. Volumes are
		// appended, and each incoming chapter is added and reported through
		// BookService.addBookNotify. The flag is 1 when the chapter was not in the stored catalog
		// and 0 when it was. Nothing is written when there is no stored catalog or the stored
		// bytes do not parse.
		try {
			if (jsonContent != null && jsonContent.length() != 0) {

				BookContent bookContent = BookContentDao.getBookContent(bookId);
				if (bookContent != null && bookContent.getContent() != null) {
					ChapterProto catalogObj = ChapterProto
							.parseFrom(bookContent.getContent());
					if (catalogObj != null) {

						int volumeCount = jsonContent.length();
						LogUtil.logd("appendToCatalog", "volumeCount=" + volumeCount);
						for (int i = 0; i < volumeCount; i++) {
							LogUtil.logd("appendToCatalog", "volume=" + i);
							JSONObject volume = jsonContent.getJSONObject(i);
							int volumeId = JsonUtil.getInt(volume, "id");
							String volumeName = JsonUtil
									.getString(volume, "name");

							Volume volumeBuilder = Volume.newBuilder();
							volumeBuilder.setVolumeId(volumeId);
							volumeBuilder.setTitle(volumeName);

							// Only the first incoming volume may continue the catalog. If its id
							// equals the id of the stored last volume, no new volume is created
							// and its chapters are appended to that existing volume. Every later
							// incoming volume is always appended as a new one.
							if (i == 0) {
								if (catalogObj.getVolumeCount() > 0 && catalogObj.getVolume(
										catalogObj.getVolumeCount() - 1)
										.getVolumeId() == volumeId) {
								} else {
									catalogObj.getVolumeList().add(
											volumeBuilder);
								}
							} else {
								catalogObj.getVolumeList().add(volumeBuilder);
							}

							int appendVolumeCount = catalogObj.getVolumeCount();

							JSONArray chapters = volume.getJSONArray("list");
							int chapterCount = chapters.length();
							// The volume is found by scanning for its id, not by taking the volume
							// just added. If the catalog holds two volumes with the same id, the
							// chapters are added to each of them.
							for (int k = 0; k < appendVolumeCount; k++) {
								Volume vol = catalogObj.getVolume(k);

								if (vol.getVolumeId() == volumeId) {
									for (int j = 0; j < chapterCount; j++) {
										JSONObject chapter = chapters
												.getJSONObject(j);
										LogUtil.logd("updateCatalog", "chapter="+ chapter.getString("name"));
										int chapterId = chapter.getInt("id");
										String chapterName = chapter.getString("name");
										boolean free = chapter.getBoolean("free");
										String extName = chapter.getString("extName");
										int type = chapter.getInt("type");
										
										ChapterProto.Chapter chapterBuilder = ChapterProto.Chapter
												.newBuilder();
										chapterBuilder.setChapterId(chapterId);
										chapterBuilder.setName(chapterName);
										chapterBuilder.setFree(free);
										chapterBuilder.setExtName(extName);
										chapterBuilder.setType(type);
										
										vol.getChapterList().add(
												chapterBuilder.build());

										// isChpaterInLocal reads the copy in storage, which is not
										// rewritten until after all volumes are processed. So the
										// notify flag reflects the catalog as it was before this
										// append, not the chapters added in this call.
										boolean isChpaterInLocal = isChpaterInLocal(bookId, chapterId);
										if (!isChpaterInLocal) {
											LogUtil.logd("BookService", "addBookNotify..."
													+"chapterName="+chapterName);
											BookService.addBookNotify(bookId,
													chapterId, 1);
										} else {
											BookService.addBookNotify(bookId,
													chapterId, 0);
										}
									}
								}
							}
						}

						// One write covers all appended volumes and chapters. A JSONException
						// thrown earlier skips it and leaves the stored catalog unchanged.
						bookContent.setContent(catalogObj.toByteArray());
						BookContentDao.setBookContent(bookContent);
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 追加目录
	 * 
	 * @param bookId
	 * @param isPush
	 *            是否异步推送
	 * @param jsonContent
	 */
	public static synchronized void updateCatalog(int bookId,
			JSONArray jsonContent, boolean isPush) {

		// Being static synchronized, calls that enter through here are serialized on the class
		// lock. The two methods it delegates to are public, though, and callers that reach them
		// directly are not serialized.
		if (isPush) {
			updateCatalogByChapter(bookId, jsonContent);
		} else {
			insertCatalogByVolumeChapter(bookId, jsonContent);
		}

	}

	/**
	 * Treats each JSON entry as an update keyed by id. Its id is compared against every volume id,
	 * to rename the volume, and against every chapter id, to update the chapter's name, extName,
	 * free and type in place. Entries that match nothing are ignored. Nothing is added or removed,
	 * and the catalog is saved once at the end.
	 */
	public static void updateCatalogByChapter(int bookId, JSONArray jsonContent) {
		LogUtil.logd(TAG, "updateCatalogByChapter..."
				+ "bookId="+bookId);
		if (jsonContent != null && jsonContent.length() != 0) {

			BookContent bookContent = getBookContent(bookId);

			if (bookContent != null) {
				ChapterProto ca = ChapterProto.parseFrom(bookContent
						.getContent());
				if (ca != null) {
					List<Volume> volumeList = ca.getVolumeList();
					JSONObject jsonObject;

					for (int j = 0; j < jsonContent.length(); j++) {
						jsonObject = JsonUtil.getJSONObject(jsonContent, j);
						for (Volume v : volumeList) {
							LogUtil.logd(TAG, "updateCatalogByChapter..."
									+ "checkVolumeName=" + v.getTitle());
							if (v.getVolumeId() == JsonUtil.getInt(jsonObject,
									"id")) {
								v.setTitle(JsonUtil.getString(jsonObject,
										"name"));
								LogUtil.logd(TAG, "updateCatalogByChapter..."
										+ "updateVolumeName=" + v.getTitle());
							}
							for (Chapter t : v.getChapterList()) {
								LogUtil.logd(TAG, "updateCatalogByChapter..."
										+ "checkchapterName=" + t.getName());
								if (t.getChapterId() == JsonUtil.getInt(
										jsonObject, "id")) {
									LogUtil.logd(TAG,
											"updateCatalogByChapter..."
													+ "updatechapterName="
													+ t.getName());
									t.setName(JsonUtil.getString(jsonObject,
											"name"));
									t.setExtName(JsonUtil.getString(jsonObject,
											"extName"));
									t.setFree(JsonUtil.getBoolean(jsonObject,
											"free"));
									t.setType(JsonUtil.getInt(jsonObject,
											"type"));

									// Each updated chapter's cached file is deleted, so its
									// content is fetched again under the new metadata.
									ChapterService.delChapterFile(bookId,
											t.getChapterId());
									// This break only leaves the chapter loop of the current
									// volume. The remaining volumes are still checked against the
									// same entry.
									break;
								}
							}
						}
					}

					bookContent.setContent(ca.toByteArray());
					BookContentDao.setBookContent(bookContent);

				}
			}

		}
	}

	public static void insertCatalogByVolumeChapter(int bookId,
			JSONArray jsonContent) {
		try {
			// Rebuilds the whole catalog from nested volume JSON and replaces the stored one.
			// Every chapter is reported to BookService.addBookNotify, with flag 0 if the stored
			// catalog already had it and 1 otherwise.
			if (jsonContent != null && jsonContent.length() != 0) {
				ChapterProto builder = ChapterProto.newBuilder();
				ChapterProto.Volume volumeBuilder;
				int volumeCount = jsonContent.length();
				int chapterId;
				boolean isChpaterInLocal = false;

				for (int i = 0; i < volumeCount; i++) {
					volumeBuilder = ChapterProto.Volume
							.newBuilder();
					JSONObject volume = jsonContent.getJSONObject(i);
					volumeBuilder.setVolumeId(JsonUtil.getInt(volume, "id"));
					volumeBuilder.setTitle(JsonUtil.getString(volume, "name"));

					JSONArray chapters = volume.getJSONArray("list");
					int chapterCount = chapters.length();
					ChapterProto.Chapter chapterBuilder;

					for (int j = 0; j < chapterCount; j++) {
						JSONObject chapter = chapters.getJSONObject(j);

						chapterId = JsonUtil.getInt(chapter, "id");
						chapterBuilder = ChapterProto.Chapter
								.newBuilder();
						chapterBuilder.setChapterId(chapterId);
						chapterBuilder.setName(JsonUtil.getString(chapter,
								"name"));
						chapterBuilder.setFree(JsonUtil.getBoolean(chapter,
								"free"));
						chapterBuilder.setExtName(JsonUtil.getString(chapter,
								"extName"));
						chapterBuilder.setType(JsonUtil.getInt(chapter, "type"));

						volumeBuilder.addChapter(chapterBuilder);

						// 检查是否已在本地目录中
						isChpaterInLocal = isChpaterInLocal(bookId, chapterId);
						BookService.addBookNotify(bookId, chapterId,
								(isChpaterInLocal ? 0 : 1));

					}

					builder.addVolume(volumeBuilder);
				}

				ChapterProto catalogObj = builder.build();

				BookContent bookContent = new BookContent();
				bookContent.setBookId(bookId);
				bookContent.setContent(catalogObj.toByteArray());

				BookContentDao.setBookContent(bookContent);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析并保存章节目录
	 * 
	 * @param json
	 * @param bookId
	 */
	public static ChapterProto updateChapterList(String json, int bookId) {
		try {
			// Uses parseContent's flat format with volume flags. Returns null and stores nothing
			// when parsing yields null or the catalog's text form is empty. Any exception, not
			// only JSONException, is caught and turns into null.
			ChapterProto catalogObj = parseContent(json);

			if (catalogObj != null
					&& StringUtil.strNotNull(catalogObj.toString())) {
				// 存储到本地缓存
				BookContent bookContent = new BookContent();
				bookContent.setBookId(bookId);
				bookContent.setContent(catalogObj.toByteArray());

				BookContentDao.setBookContent(bookContent);
				return catalogObj;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static List<Object> getChapterArrayList(byte[] bytes) {
		// Returns two lookup tables in a fixed order. Index 0 maps a chapter's position across all
		// volumes to its chapter id. Index 1 maps a chapter id to {volume title, chapter name,
		// extName}. For volumes holding 2 and then 1 chapters, the positions are 0, 1 and 2. If
		// the bytes do not parse, the returned list is empty, so callers must check its size
		// before reading index 0 or 1.
		List<Object> items = new ArrayList<Object>(2);
		SparseIntArray cointer = new SparseIntArray();
		SparseArray cinterVol = new SparseArray();

		ChapterProto cat = ChapterProto.parseFrom(bytes);

		if (cat != null) {
			int i = 0;
			for (Volume vol : cat.getVolumeList()) {
				for (Chapter t : vol.getChapterList()) {

					// Positions are only ever added by the running counter, so the keys are dense
					// from 0. Chapter ids used as keys in the second table are not dense, and a
					// repeated id keeps only the last volume title and name.
					cointer.put(i, t.getChapterId());
					cinterVol.put(
							t.getChapterId(),
							new String[] { vol.getTitle(), t.getName(),
									t.getExtName() });
					i++;
				}
			}
			items.add(cointer);
			items.add(cinterVol);
		}
		return items;
	}

	/**
	 * 是否有当前章节
	 * 
	 * @param list
	 * @param chapterId
	 */
	@SuppressWarnings("unused")
	public static boolean hasChapter(List<ChapterProto.Chapter> list,
			int chapterId) {
		// A linear scan by id. A null or empty list gives false.
		if (list == null || list.size() == 0) {
			return false;
		}
		for (ChapterProto.Chapter chapter : list) {
			if (chapter.getChapterId() == chapterId) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 获取第一章
	 * 
	 * @param list
	 */
	public static int getFirstChapterId(List<ChapterProto.Chapter> list) {
		// Returns the id of the first chapter whose type is not THANKS, or 0 when the list is
		// null, empty, or holds only THANKS chapters. Callers therefore read 0 as "no readable
		// chapter".
		if (list == null || list.size() == 0) {
			return 0;
		}
		for (ChapterProto.Chapter chapter : list) {
			if (chapter.getType() == EnumChapterType.THANKS.getValue()) {
				continue;
			}
			return chapter.getChapterId();
		}
		return 0;
	}

	public static int getBookFirstChapterId(int bookId) {
		// Uses the stored catalog. Returns 0 when no catalog is stored for the book, as well as in
		// every case where getFirstChapterId returns 0.
		BookContent content = getBookContent(bookId);

		if (content != null) {
			List<Chapter> list = BookContentService.getChapterListOnly(content
					.getContent());
			return getFirstChapterId(list);
		}

		return 0;
	}

	/**
	 * 章节目录
	 * 
	 * @param catalog
	 */
	public static int getBookFirstChapterId(String catalog) {
		// Expects a JSON object whose "list" object holds a "content" string in parseContent's
		// flat format. The parsed catalog is serialized and parsed again only to reuse
		// getChapterListOnly. Returns 0 whenever parsing fails.
		JSONObject jsonObject = JsonUtil.getJSONObject(catalog);
		jsonObject = JsonUtil.getJSONObject(jsonObject, "list");

		ChapterProto catalogObj = BookContentService.parseContent(JsonUtil
				.getString(jsonObject, "content"));

		if (catalogObj != null) {
			List<Chapter> list = BookContentService
					.getChapterListOnly(catalogObj.toByteArray());
			return getFirstChapterId(list);
		}

		return 0;
	}

	/**
	 * 获取第一章
	 * 
	 * @param list
	 */
	public static ChapterProto.Chapter getFirstChapterObj(List<ChapterProto.Chapter> list) {
		// Same selection rule as getFirstChapterId, but returns the chapter object, or null where
		// that method returns 0.
		if (list == null || list.size() == 0) {
			return null;
		}
		for (ChapterProto.Chapter chapter : list) {
			if (chapter.getType() == EnumChapterType.THANKS.getValue()) {
				continue;
			}
			return chapter;
		}
		return null;
	}

	/**
	 * 根据章节ID获取章节
	 * 
	 * @param list
	 * @param chapterId
	 */
	public static ChapterProto.Chapter getFirstChapter(List<ChapterProto.Chapter> list, int chapterId) {
		// A chapterId of 0 returns null without scanning. Any other id iterates the list, so the
		// list must not be null in that case.
		if (chapterId != 0) {
			for (ChapterProto.Chapter chapter : list) {
				if (chapter.getChapterId() == chapterId) {
					return chapter;
				}
			}
		}
		return null;
	}

	/**
	 * Applies the same skip-THANKS rule directly to a parsed catalog, in volume order then chapter
	 * order, without flattening it first. Gives 0 for a null catalog, an empty catalog, or one
	 * with no non-THANKS chapter.
	 */
	public static int getBookFirstChapterId(ChapterProto catalog) {
		int chapterId = 0;

		if (catalog == null || catalog.getVolumeCount() == 0) {
			return chapterId;
		}

		ChapterProto.Volume volume;
		ChapterProto.Chapter chapter;
		for (int j = 0; j < catalog.getVolumeCount(); j++) {
			volume = catalog.getVolume(j);
			if (volume != null) {
				for (int k = 0; k < volume.getChapterCount(); k++) {
					chapter = volume.getChapter(k);
					if (chapter != null) {
						if (chapter.getType() == EnumChapterType.THANKS
								.getValue()) {
							continue;
						}
						return chapter.getChapterId();
					}
				}
			}
		}

		return chapterId;
	}

	/**
	 * 章节目录
	 * 
	 * @param catalog
	 */
	public static List<Object> getChapterList(byte[] catalog) {
		// Flattens the catalog in reading order, with each Volume immediately followed by its own
		// chapters. Callers tell the two apart with instanceof, as hasVolume and hasChapter do.
		// Unparseable bytes give an empty list.
		List<Object> list = new ArrayList<Object>();

		ChapterProto c = ChapterProto.parseFrom(catalog);

		if (c != null) {
			for (ChapterProto.Volume vol : c.getVolumeList()) {
				list.add(vol);

				for (ChapterProto.Chapter t : vol.getChapterList()) {
					list.add(t);
				}
			}
		}

		return list;
	}

	public static List<Chapter> getChapterListOnly(byte[] catalog) {
		// Like getChapterList but without the Volume entries. The chapter order across volume
		// boundaries is kept, and the helpers that pick the first readable chapter depend on that
		// order.
		List<Chapter> list = new ArrayList<Chapter>();
		ChapterProto c = ChapterProto.parseFrom(catalog);
		if (c != null) {
			for (ChapterProto.Volume vol : c.getVolumeList()) {

				for (ChapterProto.Chapter t : vol.getChapterList()) {
					list.add(t);
				}
			}
		}
		return list;
	}

	public static List<ChapterProto.Chapter> getChapterFreeListOnly(
			byte[] catalog) {
		// Keeps only chapters whose free flag is set, in catalog order.
		List<ChapterProto.Chapter> list = new ArrayList<ChapterProto.Chapter>();

		ChapterProto c = ChapterProto.parseFrom(catalog);

		if (c != null) {
			for (ChapterProto.Volume vol : c.getVolumeList()) {
				for (ChapterProto.Chapter t : vol.getChapterList()) {
					if (t.getFree()) {
						list.add(t);
					}
				}
			}
		}

		return list;
	}

	/**
	 * 免费章节
	 * 
	 * @param catalog
	 */
	public static SparseIntArray getChapterListFreeArray(byte[] catalog) {
		// Keys count free chapters only. For chapters marked free, paid, free, the keys 0 and 1
		// map to the first and third chapter ids, so a key is a position among free chapters, not
		// in the whole catalog.
		SparseIntArray ca = new SparseIntArray(10);

		ChapterProto c = ChapterProto.parseFrom(catalog);

		if (c != null) {
			int i = 0;
			for (ChapterProto.Volume vol : c.getVolumeList()) {
				for (ChapterProto.Chapter t : vol.getChapterList()) {
					if (t.getFree()) {
						ca.put(i, t.getChapterId());
						i++;
					}
				}
			}
		}

		return ca;
	}

	/**
	 * 删除分卷
	 * 
	 * @param bookId
	 *            id
	 * @param jsonObject
	 *            含分卷id
	 */
	public static void delVolume(int bookId, JSONObject jsonObject) {
		// Removes a volume only if it has the given id and holds no chapters. A volume with
		// chapters is kept unchanged. A missing or 0 volumeId does nothing. When the catalog
		// parses, the catalog is rewritten even if no volume matched.
		BookContent bookContent = BookContentDao.getBookContent(bookId);
		int volId = JsonUtil.getInt(jsonObject, "volumeId");

		if (volId != 0) {
			if (bookContent != null) {
				ChapterProto builder = ChapterProto.newBuilder();
				ChapterProto catalog = ChapterProto.parseFrom(bookContent.getContent());

				if (catalog != null) {
					for (ChapterProto.Volume vol : catalog.getVolumeList()) {
						// 只删除没有章节的分卷
						if (vol.getVolumeId() == volId
								&& vol.getChapterCount() == 0) {
							continue;
						}
						builder.addVolume(vol);
					}
					bookContent.setContent(builder.build().toByteArray());
					// 处理完分卷管理并更新数据
					BookContentDao.setBookContent(bookContent);
				}
			}
		}
	}

	/**
	 * 添加或是更新目录
	 * 
	 * @param bookId
	 * @param jsonObject
	 */
	public static void addOrUpdateVolume(int bookId, JSONObject jsonObject) {
		// Each entry in "list" is a volume with its own nested "list" of chapters. An existing
		// volume with the same id gets the new title, keeps its chapters and stays in place. An
		// unknown id is appended as the last volume. The nested chapters then go through
		// addOrUpdateChapter one by one.
		BookContent bookContent = BookContentDao.getBookContent(bookId);
		if (bookContent == null) {
			LogUtil.logd("addOrUpdateVolume",
					String.format("%d content is null", bookId));
			return;
		}

		try {
			JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "list");
			if (jsonArray == null) {
				return;
			}
			for (int k = 0; k < jsonArray.length(); k++) {
				JSONObject obj = jsonArray.getJSONObject(k);
				int volId = obj.getInt("id");
				// Processing stops at the first entry with id 0, and entries after it are ignored,
				// even those with valid ids.
				if (volId == 0) {
					break;
				}
				String volumeName = obj.getString("name");
				ChapterProto builder = ChapterProto
						.newBuilder();

				// The catalog is parsed again for every volume entry because bookContent is
				// reloaded at the end of each pass.
				ChapterProto catalog = ChapterProto.parseFrom(bookContent
						.getContent());
				if (catalog != null) {

					ChapterProto.Volume csvBuilder = ChapterProto.Volume
							.newBuilder();
					csvBuilder.setVolumeId(volId);
					csvBuilder.setTitle(volumeName);

					if (hasVolume(bookContent.getContent(), volId)) {
						for (ChapterProto.Volume vol : catalog.getVolumeList()) {
							if (vol.getVolumeId() == volId) {
								builder.addVolume(csvBuilder);
								for (ChapterProto.Chapter chapter : vol
										.getChapterList()) {
									csvBuilder.addChapter(chapter);
								}
							} else {
								builder.addVolume(vol);
							}
						}
					} else {
						for (ChapterProto.Volume vol : catalog.getVolumeList()) {
							builder.addVolume(vol);
						}
						builder.addVolume(csvBuilder);
					}

					// The volume is saved before its chapters, because addOrUpdateChapter reads
					// and saves the stored catalog itself; the next volume starts from that.
					bookContent.setContent(builder.build().toByteArray());
					BookContentDao.setBookContent(bookContent);
					JSONArray js = obj.getJSONArray("list");
					for (int j = 0; j < js.length(); j++) {
						// addOrUpdateChapter puts chapters it does not already know into the last
						// volume of the stored catalog. A newly appended volume therefore receives
						// its new chapters. For an existing volume that is not last, new chapters
						// land in the last volume instead.
						addOrUpdateChapter(bookId, false, js.getJSONObject(j));
					}
					// Without this reload, the next pass would parse the copy held before
					// addOrUpdateChapter ran and write it back, discarding the chapters just
					// added.
					bookContent = BookContentDao.getBookContent(bookId);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private static boolean hasVolume(byte[] content, int volid) {
		// Parses the whole catalog on every call just to compare volume ids.
		List<Object> list = getChapterList(content);
		for (Object o : list) {
			if (o instanceof ChapterProto.Volume
					&& ((ChapterProto.Volume) o).getVolumeId() == volid) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 删除书籍目录
	 * 
	 * @param bookId
	 */
	public static void delBookContent(int bookId) {
		BookContentDao.delBookContent(bookId);
	}

	/**
	 * 删除章节并更新最后的章节信息
	 * 
	 * @param bookId
	 * @param jsonObject
	 */
	public static boolean delChapter(int bookId, JSONObject jsonObject) {
		// Returns false without changes when chapterId is 0 or the book is unknown. The book's
		// last-chapter fields are updated from the JSON before the catalog is checked, so that
		// update happens even when no catalog is stored and the method returns false.
		int chapterId = JsonUtil.getInt(jsonObject, "chapterId");
		if (chapterId == 0) {
			return false;
		}

		Book book = BookService.getBook(bookId);
		if (book == null) {
			return false;
		}
		if (book.getLastChapterId() == chapterId) {
			BookService.updateBook(bookId,
					JsonUtil.getInt(jsonObject, "lastChapterId"),
					JsonUtil.getString(jsonObject, "lastChapterName"),
					JsonUtil.getLong(jsonObject, "updateTime"));
		}

		BookContent bookContent = BookContentDao.getBookContent(bookId);
		if (bookContent == null) {
			return false;
		}

		try {
			ChapterProto builder = ChapterProto
					.newBuilder();

			ChapterProto catalog = ChapterProto.parseFrom(bookContent
					.getContent());
			if (catalog == null) {
				return false;
			}

			// Only volumes that contain the chapter are rebuilt without it. A volume left empty is
			// still kept. If no volume contains the id, the catalog is rewritten unchanged and the
			// method still returns true.
			for (ChapterProto.Volume vol : catalog.getVolumeList()) {
				boolean flag = false;

				for (ChapterProto.Chapter chapter : vol.getChapterList()) {
					if (chapter.getChapterId() == chapterId)
						flag = true;
				}

				if (flag) {
					ChapterProto.Volume csvBuilder = ChapterProto.Volume
							.newBuilder();
					csvBuilder.setTitle(vol.getTitle());
					csvBuilder.setVolumeId(vol.getVolumeId());

					for (ChapterProto.Chapter chapter : vol.getChapterList()) {
						if (chapter.getChapterId() != chapterId) {
							csvBuilder.addChapter(chapter);
						}
					}
					builder.addVolume(csvBuilder);
				} else {
					builder.addVolume(vol);
				}
			}

			bookContent.setContent(builder.build().toByteArray());
			BookContentDao.setBookContent(bookContent);
			// The cached chapter file is deleted only after the catalog without the chapter has
			// been saved.
			ChapterService.delChapterFile(bookId, chapterId);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * 添加和更新章节
	 * 
	 * @param bookId
	 * @param isPush
	 * @param jsonObject
	 */
	public static boolean addOrUpdateChapter(int bookId, boolean isPush,
			JSONObject jsonObject) {
		// Always returns false; callers get no success signal from it. A chapterId of 0 does
		// nothing. publishDate must be a numeric string, or empty, in which case it counts as 0,
		// because it is passed to Long.parseLong.
		BookContent bookContent = BookContentDao.getBookContent(bookId);

		int chapterId = JsonUtil.getInt(jsonObject, "id");
		if (chapterId != 0) {
			String chapterName = JsonUtil.getString(jsonObject, "name");
			boolean free = JsonUtil.getBoolean(jsonObject, "free");
			String extName = JsonUtil.getString(jsonObject, "extName");
			String createTime = JsonUtil.getString(jsonObject, "publishDate");
			if (StringUtil.strIsNull(createTime)) {
				createTime = "0";
			}
			int type = JsonUtil.getInt(jsonObject, "type");

			// With no stored catalog, only book metadata can change. A pushed chapter is queued as
			// a notice and becomes the book's last chapter. Otherwise the book is updated only if
			// this chapter is already its last chapter.
			if (bookContent == null) {
				LogUtil.logd("addOrUpdateChapter", "没有章节目录");
				if (isPush) {
					BookService.addBookNotify(bookId, chapterId);
					// isPush 执行更新章节信息
					BookService.updateBook(bookId, chapterId, chapterName,
							Long.parseLong(createTime));
				} else {
					// 不是异步执行，更新最后章节的信息
					Book b = BookService.getBook(bookId);
					if (b != null && b.getLastChapterId() == chapterId) {
						BookService.updateBook(bookId, chapterId, chapterName,
								Long.parseLong(createTime));
					}
				}
				return false;
			}

			try {
				ChapterProto builder = ChapterProto
						.newBuilder();

				ChapterProto catalog = ChapterProto.parseFrom(bookContent
						.getContent());
				if (catalog != null) {
					// 如果已经存在该章节
					if (hasChapter(bookContent.getContent(), chapterId)) {
						LogUtil.logd("addOrUpdateChapter", "存在章节修改");
						for (ChapterProto.Volume vol : catalog.getVolumeList()) {
							boolean flag = false;

							for (ChapterProto.Chapter chapter : vol
									.getChapterList()) {
								if (chapter.getChapterId() == chapterId)
									flag = true;
							}

							if (flag) {
								ChapterProto.Volume csvBuilder = ChapterProto.Volume
										.newBuilder();
								csvBuilder.setTitle(vol.getTitle());
								csvBuilder.setVolumeId(vol.getVolumeId());

								for (ChapterProto.Chapter chapter : vol
										.getChapterList()) {
									if (chapter.getChapterId() == chapterId) {
										// The replacement chapter carries only id, name, free,
										// extName and type.
										ChapterProto.Chapter chapterBuilder = ChapterProto.Chapter
												.newBuilder();
										chapterBuilder.setChapterId(chapterId);
										chapterBuilder.setName(chapterName);
										chapterBuilder.setFree(free);
										chapterBuilder.setExtName(extName);
										chapterBuilder.setType(type);
										csvBuilder.addChapter(chapterBuilder);
									} else {
										csvBuilder.addChapter(chapter);
									}
								}
								builder.addVolume(csvBuilder);
							} else {
								builder.addVolume(vol);
							}

							// This check sits inside the volume loop, so for a matching last
							// chapter the same book update runs once per volume.
							Book b = BookService.getBook(bookId);
							if (b != null && b.getLastChapterId() == chapterId) {
								BookService.updateBook(bookId, chapterId,
										chapterName, Long.parseLong(createTime));
							}
						}
						bookContent.setContent(builder.build().toByteArray());
						BookContentDao.setBookContent(bookContent);
					} else {
						LogUtil.logd("addOrUpdateChapter", "章节目录添加");
						// Volumes before the last are copied unchanged. The new chapter always
						// goes into the last volume, whatever volume the JSON may name.
						int size = catalog.getVolumeCount();

						for (int j = 0; j < size - 1; j++) {
							builder.addVolume(catalog.getVolume(j));
						}

						// 新章节追加到最后一卷
						Volume v = catalog.getVolume(size - 1);
						Volume csvBuilder = ChapterProto.Volume
								.newBuilder();
						csvBuilder.setVolumeId(v.getVolumeId());
						csvBuilder.setTitle(v.getTitle());

						ChapterProto.Chapter chapterBuilder = ChapterProto.Chapter
								.newBuilder();
						chapterBuilder.setChapterId(chapterId);
						chapterBuilder.setName(chapterName);
						chapterBuilder.setFree(free);
						chapterBuilder.setExtName(extName);
						chapterBuilder.setType(type);
						csvBuilder.addChapter(chapterBuilder);

						builder.addVolume(csvBuilder);

						bookContent.setContent(builder.build().toByteArray());
						BookContentDao.setBookContent(bookContent);
						// 更新最后章节信息
						BookService.updateBook(bookId, chapterId, chapterName,
								Long.parseLong(createTime == null ? "0"
										: createTime));
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return false;
	}

	/**
	 * 判断是否有该章节
	 * 
	 * @param content
	 * @param chapterId
	 */
	private static boolean hasChapter(byte[] content, int chapterId) {
		// Linear search over the flattened catalog that skips the Volume entries. The bytes are
		// parsed on every call.
		List<Object> list = getChapterList(content);
		for (Object o : list) {
			if (o instanceof ChapterProto.Chapter) {
				if (((ChapterProto.Chapter) o).getChapterId() == chapterId) {
					return true;
				}
			}
		}
		return false;
	}

}
