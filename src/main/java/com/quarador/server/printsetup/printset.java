/*
 * Stores and loads print layout settings as serialized strings in .dat files under a configured
 * root, with one folder per module. A module-wide default file named module is read when a named
 * set is missing. The class also supplies field metadata and sample rows for a module. getinstance
 * reads the root path once, on the first call.
 */
package com.quarador.server.printsetup;

import com.quarador.LEAP.Base.Global;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.SearchParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class printset {

	private String printsetpath = "";
	private String modulefilename = "module";

	private static printset _instance = null;

	public static printset getinstance() {
		if (_instance == null) {
			_instance = new printset();
			_instance.readconfig();
		}
		return _instance;
	}

	private void readconfig() {
		// An unset or empty CertPrintSet path falls back to a CertPrintSet folder under the
		// application root.
		this.printsetpath = Global.getInstance().getLeapConfig().ReadAttribute("CertPrintSet", "path");
		if (this.printsetpath == null || this.printsetpath.equals(""))
			this.printsetpath = Global.getInstance().getRootPath() + "CertPrintSet/";
	}

	/**
	 * Returns the code and cnname of each metadata entry for the module, or null when the search
	 * throws.
	 */
	public EntityBean[] getModuleField(String modulename) {
		SearchParameters sp = new SearchParameters();
		sp.setName("leapmetadata");
		sp.addParameter("modulename", modulename, Integer.valueOf(11));
		sp.setFields(new String[] { "code", "cnname" });
		try {
			EntityBean[] fields = sp.beanSearch();
			return fields;
		} catch (Exception e) {
			Global.getInstance().getLogService().error(e);
		}
		return null;
	}

	/**
	 * 生成测试数据
	 */
	public EntityBean[] gettestdata(String modulename, String filename) {
		SearchParameters sp = new SearchParameters();
		sp.setName(modulename);
		try {
			// The filename picks the source. Null or empty reads the default data source,
			// "frommodule" builds rows from field definitions, and any other value names a data
			// source.
			if (filename == null || filename.equals("")) {
				return sp.beanSearch();
			} else if (!filename.equals("frommodule")) {
				return sp.beanSearch(Global.getInstance().getDataSource(filename));
			} else {
				SearchParameters fieldSearch = new SearchParameters("leapdatafield");
				fieldSearch.addParameter("tablename", modulename);
				EntityBean[] fields = fieldSearch.beanSearch();
				if (fields != null && fields.length > 0) {
					// Ten rows are built; each field gets its cname plus a fixed marker and the
					// row index 0 to 9. With no field definitions the method returns null.
					EntityBean[] tests = new EntityBean[10];
					for (int i = 0; i < 10; i++) {
						EntityBean _eb = new EntityBean();
						for (int j = 0; j < fields.length; j++) {
							_eb.set(fields[j].getString("name"), fields[j].getString("cname") + "测试" + i);
						}
						tests[i] = _eb;
					}
					return tests;
				}

			}

		} catch (Exception e) {
			Global.getInstance().getLogService().error(e);
		}
		return null;
	}

	/**
	 * 获得打印配置文件
	 */
	public String getPrintSet(String modulefilepath, String setname) {
		String _filepath = this.CreateFiles(modulefilepath, setname);
		File _f = new File(_filepath);
		// When the named file exists but reads as null, the result is an empty string, and the
		// module default is not tried.
		if (_f.exists()) {
			Object obj = this.getObjFromFile(_filepath);
			if (obj != null)
				return obj.toString();
		} else {
			String path = this.CreateFiles(modulefilepath, this.modulefilename);
			File ff = new File(path);
			if (ff.exists()) {
				Object obj = this.getObjFromFile(path);
				if (obj != null)
					return obj.toString();
			}
		}
		return "";
	}

	public void SavePrintSet(String folder, String name, String xml, boolean ismodule) {
		// The path check in CreateFiles runs before any folder is created, so a rejected name
		// throws and creates nothing.
		String filepath = this.CreateFiles(folder, name);
		this.checkAndCreatePath(folder);
		this.SaveObj(xml, filepath);
		// A module save also overwrites module.dat, the fallback that getPrintSet reads.
		if (ismodule) {
			filepath = this.CreateFiles(folder, this.modulefilename);
			this.SaveObj(xml, filepath);
		}
	}

	private String CreateFiles(String modulefilepath, String setname) {
		boolean IsFolder = false;
		if (this.printsetpath.endsWith("/") || this.printsetpath.endsWith("\\"))
			IsFolder = true;
		// With root base (no trailing slash), module cert and set a, this gives base/cert/a.dat; a
		// trailing slash on the root skips the added separator.
		String path = String.format("%s%s%s/%s.dat", this.printsetpath, IsFolder ? "" : "/", modulefilepath, setname);
		try {
			// Any name that resolves outside the root, such as one containing .., throws
			// IllegalArgumentException.
			if (!new File(path).getCanonicalPath().startsWith(new File(this.printsetpath).getCanonicalPath() + File.separator))
				throw new IllegalArgumentException("invalid print set path");
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		return path;
	}

	private void checkAndCreatePath(String modulefilepath) {
		boolean IsFolder = false;
		if (this.printsetpath.endsWith("/") || this.printsetpath.endsWith("\\"))
			IsFolder = true;
		String _path = String.format("%s%s%s", this.printsetpath, IsFolder ? "" : "/", modulefilepath);
		File f = new File(_path);
		if (!f.exists())
			f.mkdirs();
	}

	public void SaveObj(Object obj, String filePath) {
		try (FileOutputStream fos = new FileOutputStream(filePath);
				ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			oos.writeObject(obj);
		} catch (Exception e) {
			// Write errors are logged and swallowed, so callers get no failure signal.
			Global.getInstance().LogError(e);
		}
	}

	public Object getObjFromFile(String filePath) {
		Object result = null;
		try (FileInputStream fis = new FileInputStream(filePath);
				ObjectInputStream ois = new ObjectInputStream(fis)) {
			result = ois.readObject();
		} catch (Exception e) {
			// Returns null when the file is missing or unreadable, or its content cannot be
			// deserialized.
			Global.getInstance().LogError(e);
		}
		return result;
	}
}
