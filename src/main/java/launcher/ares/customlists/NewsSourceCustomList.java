/*
 * A mutable holder for one news source, filled through its setters. Only the id and the name can
 * be read back, and any field that was never set stays null.
 */
package launcher.ares.customlists;

/**
 * One news source from the sources list that NewsFullActivity offers in its source picker.
 */
public class NewsSourceCustomList {
	private String id, name, desc, url, category, language, country;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
