/*
 * Holds a widget's host id, name and size, all kept as strings, so any numeric meaning must be
 * parsed by the caller; each field is null until set.
 */
package launcher.ares.customlists;

public class CustomWidgetList {
	private String WidgetHostId, WidgetName, WidgetSize;

	public String getWidgetHostId() {
		return WidgetHostId;
	}

	public String getWidgetName() {
		return WidgetName;
	}

	public String getWidgetSize() {
		return WidgetSize;
	}

	public void setWidgetHostId(String widgetHostId) {
		WidgetHostId = widgetHostId;
	}

	public void setWidgetName(String widgetName) {
		WidgetName = widgetName;
	}

	public void setWidgetSize(String widgetSize) {
		WidgetSize = widgetSize;
	}
}
