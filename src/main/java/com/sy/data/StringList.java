package com.sy.data;

/** 字符串列表的简单实现 */
public final class StringList {
	private String text;

	/** 
	 * <b>功能说明：</b> 从一个逗号分隔的字符串初始化 
	 *  
	 * @param text
	 *            用逗号分隔的字符串 
	 */
	public StringList(String text) {
		this.text = text;
	}

	/**
	 * The text is split again on every call; the items are not cached.
	 */
	private String[] items() {
		return this.text.split(",");
	}

	/** 
	 * <b>功能说明：</b> 获取第index条记录 
	 *  
	 * @param index
	 *            记录号 
	 * @return 第index条记录的字符串，不存在时为空串 
	 */
	public final String getItem(int index) {
		// An index past the last item gives an empty string instead of failing.
		return index < items().length ? items()[index] : "";
	}

	/** 
	 * <b>功能说明：</b> 获取第index条记录按“|”分隔的字串 
	 *  
	 * @param index
	 *            记录号
	 * @return 分隔后的字串数组 
	 */
	public final String[] getParts(int index) {
		// An empty item still gives a one-element array.
		return getItem(index).split("\\|");
	}

	@Override
	public final String toString() {
		return this.text;
	}

	/**
	 * Returns -1 for null, for empty input, or when parsing fails, so a real "-1" looks the same
	 * as a failure.
	 */
	static int parseIntSafe(String value) {
		int result = -1;
		if (value != null && !value.equals("")) {
			try {
				result = Integer.parseInt(value);
			} catch (Exception e) {
			}
		}
		return result;
	}
}
