package com.fentara.netdeclare.fileupload;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories, so the chooser can still be navigated, and files
 * whose extension is one of the given ones, ignoring case.
 */
public class GenericFileFilter extends FileFilter {

	private String[] extensions = null;

	private String description = "";

	public GenericFileFilter(String[] extensions, String description) {
		this.extensions = extensions;
		this.description = description;
	}

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		// Only text after the last dot counts: a.tar.gz matches gz, and a name without a dot never
		// matches.
		int dot = f.getName().lastIndexOf('.');
		if (dot >= 0) {
			String ext = f.getName().substring(dot + 1);
			for (int i = 0; i < extensions.length; i++) {
				// Entries carry no dot, as the test's "bin" shows.
				if (extensions[i].equalsIgnoreCase(ext)) {
					return true;
				}
			}
		}
		return false;
	}

	public String getDescription() {
		return description;
	}

}
