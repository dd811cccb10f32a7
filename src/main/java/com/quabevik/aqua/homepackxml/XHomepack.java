/*
 * Root of the homepack tree: it keeps the workspace, applications and icon-pack sections as direct
 * references alongside the generic child list, reads and writes the whole tree as XML through
 * XmlPull, checks required content, and walks the tree with a visitor. addChild and removeChild
 * keep those references and the child list in step, so the setters route through addChild.
 * marshallToString, the String constructor and unmarshall(String) build the serializer or parser
 * and hand off to the inherited element handling, bracketed by document start and end checks.
 */
package com.quabevik.aqua.homepackxml;

import java.io.StringReader;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import com.quabevik.aqua.homepackxml.XHomepack.VERSION;

@Tag(value = "homepack", version = VERSION.VERSION_1)
@Children({XWorkspace.class, XApplications.class, XIconPacks.class})
public class XHomepack extends XItemContainer {

	@Tag(value = "version", version = VERSION.VERSION_1)
	private String version;
	@Tag(value = "description", version = VERSION.VERSION_1)
	private String description;
	@Tag(value = "density-dpi", version = VERSION.VERSION_1)
	private String densityDpi;

	// Shortcuts to the single child of each section type; each is null while no such child is
	// present and is kept in step by addChild and removeChild.
	private XWorkspace workspace;
	private XApplications applications;
	private XIconPacks iconpacks;
	
	public XHomepack() {
	}

	// Parses xml immediately; any parser or structure error propagates out of the constructor.
	public XHomepack(String xml) throws Exception {
		unmarshall(xml);
	}

	@Override
	public void addChild(XItem item) {
		// Each section is a singleton: a previous child of the same type is removed first, so
		// adding a second XWorkspace leaves only the new one in the list. Items of other types
		// skip this and are appended unchanged.
		if (item instanceof XWorkspace) {
			removeChild(workspace);
			workspace = (XWorkspace)item;
		} else if (item instanceof XApplications) {
			removeChild(applications);
			applications = (XApplications)item;
		} else if (item instanceof XIconPacks) {
			removeChild(iconpacks);
			iconpacks = (XIconPacks)item;
		}
		super.addChild(item);
	}

	@Override
	public void removeChild(XItem item) {
		// Compared by identity, so only the exact stored instance clears its reference; the item
		// is passed on to the base list either way.
		if (item == workspace) {
			workspace = null;
		} else if (item == applications) {
			applications = null;
		} else if (item == iconpacks) {
			iconpacks = null;
		}
		super.removeChild(item);
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDensityDpi() {
		return densityDpi;
	}

	public void setDensityDpi(String densityDpi) {
		this.densityDpi = densityDpi;
	}

	public XWorkspace getWorkspace() {
		return workspace;
	}

	// Going through addChild keeps the field and the child list in step; assigning the field
	// directly would leave the list out of date.
	public void setWorkspace(XWorkspace workspace) {
		addChild(workspace);
	}

	public XApplications getApplications() {
		return applications;
	}

	public void setApplications(XApplications applications) {
		addChild(applications);
	}

	public XIconPacks getIconPacks() {
		return iconpacks;
	}
	
	public void setIconPacks(XIconPacks iconpacks) {
		addChild(iconpacks);
	}
	
	@Override
	public void marshall(XmlSerializer xml, int targetVersion) throws Exception {
		// The inherited marshall writes this element and its contents; this override only brackets
		// it with the UTF-8 document start and end.
		xml.startDocument("UTF-8", null);
		super.marshall(xml, targetVersion);
		xml.endDocument();
	}

	public String marshallToString() throws Exception {
		// Uses CURRENT_VERSION, which is VERSION_7.
		return marshallToString(VERSION.CURRENT_VERSION);
	}
	
	public String marshallToString(int version) throws Exception {
		StringWriter xml = new StringWriter();
		XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
		serializer.setOutput(xml);
		marshall(serializer, version);
		return xml.toString();
	}

	@Override
	public void unmarshall(XmlPullParser xml) throws Exception {
		// The first event after the document start must be the root start tag; the inherited
		// unmarshall then consumes that element, and the next event must be the end of the
		// document, so a second top-level element is rejected with RuntimeException.
		if (xml.next() != XmlPullParser.START_TAG) {
			throw new RuntimeException();
		}
		super.unmarshall(xml);
		if (xml.next() != XmlPullParser.END_DOCUMENT) {
			throw new RuntimeException();
		}
	}

	public void unmarshall(String xml) throws Exception {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new StringReader(xml));
		unmarshall(parser);
	}

	// Checks run in a fixed order and the first failure is thrown, so a document missing both
	// <version> and <workspace> reports only missing <version>.
	public void validate() throws ValidationException {
		if (version == null) {
			throw new ValidationException("missing <version>");
		}
		if (description == null) {
			throw new ValidationException("missing <description>");
		}
		if (densityDpi == null) {
			throw new ValidationException("missing <density-dpi>");
		} else {
			try {
				// Only a plain integer passes: 240 is accepted, while 240dpi raises bad
				// <density-dpi>.
				Integer.parseInt(densityDpi);
			} catch (NumberFormatException e) {
				throw new ValidationException("bad <density-dpi>");
			}
		}
		if (workspace == null) {
			throw new ValidationException("missing <workspace>");
		}
		if (workspace.getDesktop() == null) {
			throw new ValidationException("missing <desktop>");
		}
		if (workspace.getDock() == null) {
			throw new ValidationException("missing <dock>");
		}
		// A desktop needs at least one panel, and each panel must have both a screenshot and a
		// grid.
		if (workspace.getDesktop().getChildCount() == 0) {
			throw new ValidationException("no <panel> in <desktop>");
		}
		for (XItem i : workspace.getDesktop()) {
			// The cast holds because XDesktop.addChild admits only XPanel.
			XPanel p = (XPanel)i;
			if (p.getScreenshot() == null) {
				throw new ValidationException("no <screenshot> in <panel>");
			}
			if (p.getGrid() == null) {
				throw new ValidationException("no <grid> in <panel>");
			}
		}
		// The applications and icon-pack sections are optional, but every entry they contain needs
		// a package name, an icon and a label.
		if (applications != null) {
			for (XItem i : applications) {
				XApplication a = (XApplication)i;
				if (a.getPackageName() == null) {
					throw new ValidationException("no <package-name> in <application>");
				}
				if (a.getIcon() == null) {
					throw new ValidationException("no <icon> in <application>");
				}
				if (a.getLabel() == null) {
					throw new ValidationException("no <label> in <application>");
				}
			}
		}
		if (iconpacks != null) {
			for (XItem i : iconpacks) {
				XIconPack a = (XIconPack)i;
				if (a.getPackageName() == null) {
					throw new ValidationException("no <package-name> in <iconpack>");
				}
				if (a.getIcon() == null) {
					throw new ValidationException("no <icon> in <iconpack>");
				}
				if (a.getLabel() == null) {
					throw new ValidationException("no <label> in <iconpack>");
				}
			}
		}
	}

	public static class ValidationException extends Exception {

		private static final long serialVersionUID = 1L;

		public ValidationException(String msg) {
			super(msg);
		}
		
	}
	
	public static interface XHomepackVisitor {
		public void visitHomepack(XHomepack item);
		public void visitWorkspace(XWorkspace item);
		public void visitDesktop(XDesktop item);
		public void visitPanel(XPanel item);
		public void visitFolder(XFolder item);
		public void visitShortcut(XShortcut item);
		public void visitWidget(XWidget item);
		public void visitDock(XDock item);
		public void visitDisplayOptions(XDisplayOptions item);
		public void visitApplications(XApplications item);
		public void visitApplication(XApplication item);
		public void visitIconPacks(XIconPacks item);
		public void visitIconPack(XIconPack item);
	}
	
	// No-op implementation of every callback, so a visitor can extend it and override only the
	// item types it needs.
	public static class XHomepackVisitorAdapter implements XHomepackVisitor {
		@Override
		public void visitHomepack(XHomepack item) {
		}
		@Override
		public void visitWorkspace(XWorkspace item) {
		}
		@Override
		public void visitDesktop(XDesktop item) {
		}
		@Override
		public void visitPanel(XPanel item) {
		}
		@Override
		public void visitFolder(XFolder item) {
		}
		@Override
		public void visitShortcut(XShortcut item) {
		}
		@Override
		public void visitWidget(XWidget item) {
		}
		@Override
		public void visitDock(XDock item) {
		}
		@Override
		public void visitDisplayOptions(XDisplayOptions item) {
		}
		@Override
		public void visitApplications(XApplications item) {
		}
		@Override
		public void visitApplication(XApplication item) {
		}
		@Override
		public void visitIconPacks(XIconPacks xIconPacks) {
		}
		@Override
		public void visitIconPack(XIconPack xIconPack) {
		}
	}
	
	// Traverses depth-first in pre-order: an item's callback fires before its children, which are
	// visited in the container's iteration order.
	public void visit(XHomepackVisitor visitor) {
		visit(this, visitor);
	}

	private static void visit(XItem item, XHomepackVisitor visitor) {
		// At most one callback fires per item, the first matching type in this chain; an item of
		// none of these types gets no callback, yet its children are still visited if it is a
		// container.
		if (item instanceof XHomepack) {
			visitor.visitHomepack((XHomepack)item);
		} else if (item instanceof XWorkspace) {
			visitor.visitWorkspace((XWorkspace)item);
		} else if (item instanceof XDesktop) {
			visitor.visitDesktop((XDesktop)item);
		} else if (item instanceof XPanel) {
			visitor.visitPanel((XPanel)item);
		} else if (item instanceof XFolder) {
			visitor.visitFolder((XFolder)item);
		} else if (item instanceof XShortcut) {
			visitor.visitShortcut((XShortcut)item);
		} else if (item instanceof XWidget) {
			visitor.visitWidget((XWidget)item);
		} else if (item instanceof XDock) {
			visitor.visitDock((XDock)item);
		} else if (item instanceof XDisplayOptions) {
			visitor.visitDisplayOptions((XDisplayOptions)item);
		} else if (item instanceof XApplications) {
			visitor.visitApplications((XApplications)item);
		} else if (item instanceof XApplication) {
			visitor.visitApplication((XApplication)item);
		} else if (item instanceof XIconPacks) {
			visitor.visitIconPacks((XIconPacks)item);
		} else if (item instanceof XIconPack) {
			visitor.visitIconPack((XIconPack)item);
		}
		if (item instanceof XItemContainer) {
			for (XItem i : (XItemContainer)item) {
				visit(i, visitor);
			}
		}
	}
	
	public class VERSION {
		public static final int VERSION_1 = 1;
		public static final int VERSION_2 = 2;
		public static final int VERSION_3 = 3;
		public static final int VERSION_4 = 4;
		public static final int VERSION_5 = 5;
		public static final int VERSION_6 = 6;
		public static final int VERSION_7 = 7;
		public static final int CURRENT_VERSION = VERSION_7;
	}
	
}
