/*
 * Base for commands run against an SGraphicsManager: subclasses implement doIt and may read string
 * arguments from a list created on the first addArg. getArg returns null when the list is absent
 * or the index is past its end; the two-argument form returns the default in those cases and also
 * for a stored null.
 */
package com.zenbetro.cad.swing;

import java.util.ArrayList;
import java.util.List;

public abstract class ManagerCmd {

	protected SGraphicsManager manager;
	protected List _args;

	public ManagerCmd(SGraphicsManager manager) {
		this.manager = manager;
	}

	public abstract void doIt();

	public String getArg(int i) {
		if (_args != null) {
			if (i < _args.size()) {
				return (String)_args.get(i);
			}
		}
		return null;
	}

	public String getArg(int i, String defaultValue) {
		if (_args == null || i >= _args.size()) {
			return defaultValue;
		}
		String res = (String) _args.get(i);
		if (res == null) {
			return defaultValue;
		}
		return res;
	}

	public void addArg(String value) {
		if (_args == null) {
			_args = new ArrayList();
		}
		_args.add(value);
	}

	public void addArg(int i, String value) {
		if (_args == null) {
			_args = new ArrayList();
		}
		_args.add(i, value);
	}

	public void clearArgs() {
		if (_args != null) {
			_args.clear();
		}
	}
}
