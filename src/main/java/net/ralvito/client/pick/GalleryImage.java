package net.ralvito.client.pick;

/**
 * 图片：类
 */
public class GalleryImage {
	/** 图片路径 */
	public String path;
	/** 选中*/
	public boolean selected = false;
}
