/*
 * Tests of the homepack XML model: parsing HOMEPACK, writing it back, writing an older format
 * version, validation messages, the visitor's order and the container child rules. HOMEPACK is one
 * document with a desktop panel holding a shortcut, a folder and a widget, plus a dock, display
 * options, one application and one iconpack. The tests derive broken or extended documents from it
 * with String.replace.
 */
package com.quabevik.aqua.homepackxml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class XHomepackTest {

	/**
	 * Declares version 7. The shortcut's iconpack-packagename and preview-width and the folder's
	 * scale-mode are the tags that writing as VERSION_1 must leave out.
	 */
	static final String HOMEPACK = "<homepack><version>7</version><description>test</description>"
			+ "<density-dpi>320</density-dpi>"
			+ "<workspace><desktop><panel><grid>4x4</grid><screenshot>assets://p1.png</screenshot>"
			+ "<shortcut><cell>0,0</cell><component>a/.A</component><iconpack-packagename>ip</iconpack-packagename>"
			+ "<preview-width>48</preview-width></shortcut>"
			+ "<folder><cell>1,0</cell><title>Tools</title><scale-mode>fit</scale-mode>"
			+ "<shortcut><cell>0,0</cell><component>b/.B</component></shortcut></folder>"
			+ "<widget><cell>0,1</cell><provider>c/.W</provider><extra>null</extra></widget></panel></desktop>"
			+ "<dock><shortcut><cell>0,0</cell><component>d/.D</component></shortcut></dock>"
			+ "<display-options><statusbar>show</statusbar></display-options></workspace>"
			+ "<applications><application><package-name>a</package-name><icon>a.png</icon><label>A</label>"
			+ "</application></applications>"
			+ "<iconpacks><iconpack><package-name>ip</package-name><icon>ip.png</icon><label>IP</label>"
			+ "</iconpack></iconpacks></homepack>";

	@Test
	public void readWriteAndReadBackKeepsTheContent() throws Exception {
		XHomepack homepack = new XHomepack(HOMEPACK);
		String written = homepack.marshallToString();
		XHomepack back = new XHomepack(written);

		// The test compares two written strings rather than the input, so the writer may format
		// differently from HOMEPACK, but a second write must equal the first.
		assertEquals(written, back.marshallToString());
		XPanel panel = back.getWorkspace().getDesktop().getChildAt(0);
		// Three children in document order: the shortcut, the folder and the widget.
		assertEquals(3, panel.getChildCount());
		XShortcut shortcut = (XShortcut)panel.getChildAt(0);
		assertEquals("ip", shortcut.getIconpackPackageName());
		assertEquals(48, shortcut.getPreviewWidth());
		XFolder folder = (XFolder)panel.getChildAt(1);
		assertEquals("Tools", folder.getTitle());
		assertEquals("b/.B", ((XShortcut)folder.getChildAt(0)).getComponent());
		assertEquals("c/.W", ((XWidget)panel.getChildAt(2)).getProvider());
		assertEquals(1, back.getWorkspace().getDock().getChildCount());
		assertEquals("show", back.getWorkspace().getDisplayOptions().getStatusbar());
		assertEquals("A", back.getApplications().getChildAt(0).getLabel());
		assertEquals("IP", back.getIconPacks().getChildAt(0).getLabel());
		// The full document passes validation, and validate throws nothing.
		back.validate();

		// an unknown element is skipped whole, with what is nested in it
		XHomepack unknown = new XHomepack(HOMEPACK.replace("<folder>", "<gadget><part>x</part></gadget><folder>"));
		// The <gadget> element and its nested <part> are dropped, so the output equals that of the
		// unchanged document.
		assertEquals(written, unknown.marshallToString());
	}

	@Test
	public void writingAnOlderVersionLeavesOutNewerTags() throws Exception {
		// Writing as VERSION_1 omits the later tags, even though the document says version 7.
		String written = new XHomepack(HOMEPACK).marshallToString(XHomepack.VERSION.VERSION_1);

		assertFalse(written.contains("iconpack-packagename"));
		assertFalse(written.contains("preview-width"));
		assertFalse(written.contains("scale-mode"));
		XFolder folder = (XFolder)new XHomepack(written).getWorkspace().getDesktop().getChildAt(0).getChildAt(1);
		assertEquals("Tools", folder.getTitle());
		// scale-mode was not written, so it reads back as null, while the folder's title survives.
		assertNull(folder.getScaleMode());
	}

	@Test
	public void validateNamesTheFirstProblem() throws Exception {
		// With both tags removed, the message names <description>, so it is checked before
		// density-dpi.
		assertValidation("missing <description>", HOMEPACK.replace("<description>test</description>", "")
				.replace("<density-dpi>320</density-dpi>", ""));
		// A value that is not a number is reported as bad rather than missing.
		assertValidation("bad <density-dpi>", HOMEPACK.replace(">320<", ">abc<"));
		assertValidation("no <screenshot> in <panel>", HOMEPACK.replace("<screenshot>assets://p1.png</screenshot>", ""));
		assertValidation("no <icon> in <iconpack>", HOMEPACK.replace("<icon>ip.png</icon>", ""));
	}

	/**
	 * Fails unless validate throws ValidationException with exactly this message.
	 */
	private void assertValidation(String message, String xml) throws Exception {
		try {
			new XHomepack(xml).validate();
			fail();
		} catch (XHomepack.ValidationException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void visitorSeesParentsBeforeChildren() throws Exception {
		final List<String> seen = new ArrayList<String>();
		// The adapter lets the test override only the visit methods it records.
		new XHomepack(HOMEPACK).visit(new XHomepack.XHomepackVisitorAdapter() {
			@Override
			public void visitPanel(XPanel item) {
				seen.add("panel");
			}
			@Override
			public void visitFolder(XFolder item) {
				seen.add("folder");
			}
			@Override
			public void visitShortcut(XShortcut item) {
				seen.add(item.getComponent());
			}
			@Override
			public void visitApplication(XApplication item) {
				seen.add("application");
			}
			@Override
			public void visitIconPack(XIconPack item) {
				seen.add("iconpack");
			}
		});
		// Each panel and folder is seen before its own shortcuts. Then comes the dock's shortcut
		// d/.D, then the application and the iconpack. The widget and the dock are not recorded.
		assertEquals(List.of("panel", "a/.A", "folder", "b/.B", "d/.D", "application", "iconpack"), seen);
	}

	@Test
	public void containersKeepTheirChildRules() throws Exception {
		try {
			// A desktop refuses a shortcut as a direct child.
			new XDesktop().addChild(new XShortcut());
			fail();
		} catch (RuntimeException expected) {
		}
		try {
			// An XApplication is not an XIconPack, so XIconPacks refuses it.
			new XIconPacks().addChild(new XApplication());
			fail();
		} catch (RuntimeException expected) {
		}

		XHomepack homepack = new XHomepack(HOMEPACK);
		XWorkspace first = homepack.getWorkspace();
		XWorkspace second = new XWorkspace();
		// Replacing the workspace detaches the old one, whose parent becomes null. The child count
		// stays 3, so the new workspace takes the old one's place rather than being added.
		homepack.setWorkspace(second);
		assertSame(second, homepack.getWorkspace());
		assertNull(first.getParent());
		assertEquals(3, homepack.getChildCount());
		// An empty workspace is written as a self-closing element.
		assertTrue(homepack.marshallToString().contains("<workspace />"));
	}
}
