/*
 * A mutable holder for one news article, filled field by field through its setters and read back
 * through its getters. Nothing is checked or converted on the way in or out, so any field that was
 * never set stays null.
 */
package launcher.ares.customlists;

/**
 * One news article as BigNewsFragment lists it; every field is the raw string from the backend.
 */
public class NewsCustomList {
	private String author, title, desc, url, urlToImage, publishDate, sourceId, sourceName;

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getUrl() {
		return url;
	}

	public String getUrlToImage() {
		return urlToImage;
	}

	/**
	 * Returned exactly as stored; the date is never parsed here.
	 */
	public String getPublishDate() {
		return publishDate;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrlToImage(String urlToImage) {
		this.urlToImage = urlToImage;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
}
