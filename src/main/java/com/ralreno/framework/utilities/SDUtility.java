/*
 * Static helpers for files on external storage: listing and deleting folder entries, and reading
 * and writing raw bytes or serialized objects, optionally XOR-ing each byte with the constant
 * code. Saving an object serializes it in memory, then save creates the file and its folders and
 * writes the bytes; loading runs back through openFile, load and a restricted ObjectInputStream.
 * openFile and createFile return null when storage is not mounted, and I/O exceptions are caught
 * and dropped, so callers see null or an unchanged file rather than an exception. getGameFolder
 * and getImageFolder return null until setGameName has run.
 */
package com.ralreno.framework.utilities;

import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;

public class SDUtility {
	public static final String Root_Folder_Name = "/sdcard/.ralreno/";
	private static String Game_Folder_Name;
	private static String Game_Image_Folder_Name;
	public static final byte code = 123;

	/**
	 * Adds each entry of the folder, files and subfolders alike, with its extension-free name at
	 * the same position in names; returns false when the folder is missing or empty.
	 */
	public static boolean getFiles(String filePath, ArrayList<String> names, ArrayList<File> files) {
		boolean getFile = false;
		File[] folderFiles = new File(filePath).listFiles();
		if (folderFiles != null) {
			for (File file : folderFiles) {
				files.add(file);
				names.add(cutShortName(file.getName()));
				getFile = true;
			}
		}
		return getFile;
	}

	public static ArrayList<File> getFilesInsideFolder(String filePath) {
		ArrayList<File> files = new ArrayList<File>();
		File[] folderFiles = new File(filePath).listFiles();
		if (folderFiles != null) {
			for (File file : folderFiles) {
				if (file.isFile()) {
					files.add(file);
				}
			}
		}
		return files;
	}

	/**
	 * index follows the order that listFiles returns, and that order is not guaranteed to be the
	 * same from one call to the next.
	 */
	public static void removeFile(String filePath, int index) {
		File folder = new File(filePath);
		if (folder.exists()) {
			File[] files = folder.listFiles();
			if (files != null && index < files.length) {
				files[index].delete();
			}
		}
	}

	/**
	 * Matches on the name without its extension, so "a.png" and "a.dat" are both deleted for name
	 * "a".
	 */
	public static void removeFiles(String filePath, String name) {
		File[] folderFiles = new File(filePath).listFiles();
		if (folderFiles != null) {
			for (File file : folderFiles) {
				if (cutShortName(file.getName()).equals(name)) {
					file.delete();
				}
			}
		}
	}

	public static boolean isSDPresent() {
		return (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED));
	}

	/**
	 * Strips the folders and the last extension: for "/x/save.1.dat", nameStart is 3 and dot is 9,
	 * giving "save.1"; a name with no dot comes back whole.
	 */
	public static String cutShortName(String path) {
		int nameStart = path.lastIndexOf('/') + 1;
		int dot = path.lastIndexOf('.');
		return dot >= 0 ? path.substring(nameStart, dot) : path.substring(nameStart);
	}

	@SuppressWarnings("unchecked")
	public static <T> T loadObject(String filePath, boolean needEncrypt) {
		Object loaded = null;
		File inputFile = openFile(filePath);
		if (inputFile != null) {
			loaded = loadObject(inputFile, needEncrypt);
		}
		return (T) loaded;
	}

	@SuppressWarnings("unchecked")
	public static <T> T loadObject(File inputFile, boolean needEncrypt) {
		Object loaded = null;
		byte[] content = load(inputFile, needEncrypt);
		if (content != null) {
			ByteArrayInputStream is = null;
			ObjectInputStream ois = null;
			try {
				is = new ByteArrayInputStream(content);
				ois = new ObjectInputStream(is) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						// Only the game's own types and the JDK types they hold are read.
						String name = desc.getName().replaceAll("^\\[+L|;$", "");
						// The regex strips array markers, so "[Lcom.ralreno.X;" is checked as
						// "com.ralreno.X", while a primitive array such as "[I" keeps its name and
						// is refused.
						if (!name.startsWith("com.ralreno.") && !name.startsWith("com.brarotra.") && !name.equals("java.util.ArrayList")
								&& !name.equals("java.util.Date") && !name.equals("java.lang.String"))
							throw new InvalidClassException(desc.getName(), "Unexpected class in saved file");
						return super.resolveClass(desc);
					}
				};
				loaded = ois.readObject();
			} catch (ClassNotFoundException e) {
			} catch (IOException e) {
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if (ois != null) {
						ois.close();
					}
				} catch (IOException e) {
				}
			}
		}
		return (T) loaded;
	}

	public static byte[] load(String filePath, boolean needEncrypt) {
		File inputFile = openFile(filePath);
		if (inputFile != null) {
			return load(inputFile, needEncrypt);
		}
		return null;
	}

	public static byte[] load(File inputFile, boolean needEncrypt) {
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(inputFile);
			int size = fileInputStream.available();
			byte[] content = new byte[size];
			fileInputStream.read(content);
			// XOR is its own inverse, so this pass undoes the one done in save.
			if (needEncrypt) {
				for (int i = 0; i < content.length; i++) {
					content[i] = (byte) (content[i] ^ code);
				}
			}
			return content;
		} catch (IOException e) {
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	public static void saveObject(String filePath, Serializable outputObject, boolean needEncrypt) {
		ObjectOutputStream oos = null;
		ByteArrayOutputStream bs = null;
		try {
			bs = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bs);
			oos.writeObject(outputObject);
			// The object is fully serialized in memory before the file is touched, so a
			// serialization failure leaves any existing file as it was.
			byte content[] = bs.toByteArray();
			save(filePath, content, needEncrypt);
		} catch (IOException e) {
		} finally {
			try {
				if (bs != null) {
					bs.close();
				}
				if (oos != null) {
					oos.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public static void save(String filePath, byte[] content, boolean needEncrypt) {
		File ouputFile = createFile(filePath);
		if (ouputFile != null) {
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(ouputFile);
				if (needEncrypt) {
					// The XOR is applied in place, so the caller's array stays altered after the
					// call.
					for (int i = 0; i < content.length; i++) {
						content[i] = (byte) (content[i] ^ code);
					}
				}
				fileOutputStream.write(content);
			} catch (IOException e) {
			} finally {
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	public static File openFile(String fileAsPath) {
		File file = null;
		if (isSDPresent()) {

			file = new File(fileAsPath);
			if (!file.exists()) {
				file = null;
			}
		}
		return file;
	}

	public static File createFile(String fileAsPath) {
		File file = null;
		if (isSDPresent()) {
			String folderPath = fileAsPath.substring(0, fileAsPath.lastIndexOf('/') + 1);
			File folderFile = new File(folderPath);
			if (!folderFile.exists()) {
				folderFile.mkdirs();
			}
			file = new File(fileAsPath);
			try {
				// An existing file is left in place here; the FileOutputStream opened in save then
				// truncates it.
				file.createNewFile();
			} catch (IOException e) {
				file = null;
			}
		}
		return file;
	}

	public static boolean hasFile(String fileName) {
		if (!isSDPresent()) {
			return false;
		} 
		File file = new File(fileName);
		return file.exists();
	}

	public static void setGameName(String gameName) {
		// For game name "g" the folder becomes Root_Folder_Name + ".g/", with images in its
		// "images/" subfolder.
		Game_Folder_Name = Root_Folder_Name + '.' + gameName + '/';
		Game_Image_Folder_Name = Game_Folder_Name + "images" + '/';
	}

	public static String getGameFolder() {
		return Game_Folder_Name;
	}

	public static String getImageFolder() {
		return Game_Image_Folder_Name;
	}
}
