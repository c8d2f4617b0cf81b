/*
 * Generates a Java constant for every image under the icons directory tree and splices them into
 * the IHosImages source between its start and end marker lines. createVariable walks the tree
 * recursively and appends declarations to the shared buffer. writeToFile then rewrites the target
 * file with the buffer in place of the old marked content.
 */
package com.syrolor.ihos.resource.ui;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.LinkedList;
import java.util.List;

public class IHosImagesCreator {


	// 要写入图片常量的目标源文件
	File targetFile = new File("src/com/syrolor/ihos/resource/ui/IHosImages.java");

	private StringBuffer buffer = new StringBuffer();
	
	public void start(){
		createVariable(new File("icons"), "", "icons", buffer);
		writeToFile();
	}
	
	
	public void writeToFile() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(targetFile));
			List<String> lines = new LinkedList<String>();
			String line = null;
			boolean isBetweenStart = false;
			while ((line = reader.readLine()) != null) {
				// The start marker is kept, then the flag drops every line until the end marker,
				// where the buffer replaces the old content; the end marker line survives because
				// the flag is cleared before the check below.
				if (line.indexOf("图片自动生成区域(开始)")!=-1) {
					lines.add(line+"\n");
					isBetweenStart = true;
				}
				if (line.indexOf("图片自动生成区域(结束)")!=-1){
					lines.add(buffer.toString());
					isBetweenStart = false;
				}
				if (!isBetweenStart) {
					lines.add(line+"\n");
				}
			}
			System.out.println(lines);

			BufferedWriter writer = new BufferedWriter(new FileWriter(targetFile));
			for (String string : lines) {
				writer.write(string);
			}
			writer.flush();
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * A top-level call has an empty prefix, so no leading underscore; for example
     * icons/left/add-on.png becomes LEFT_ADDON = "icons/left/add-on.png".
     */
    public void createVariable(File imgDir, String prefix, String path, StringBuffer buffer) {
        File files[] = imgDir.listFiles();
        boolean isStart = prefix.equals("");// 该变量名是否是开始的文件夹名
        for (File file : files) {
            if (file.getName().endsWith(".svn")) {
                continue;
            }
            if (file.isFile()) {
                String fileName = file.getName();// 文件名在此
                String curPath = path + "/" + fileName;
                fileName = fileName.substring(0, fileName.lastIndexOf("."));// 去掉后缀名
                // Such names, like a.b.png, would put a dot in the identifier.
                if (fileName.contains(".")) {// 去掉后缀后仍含有.的文件跳过
                    continue;
                }
                // 去掉了文件名中的-或_符号，并转换为大写
                fileName = fileName.replaceAll("-|_", "");// 去掉文件名中的－和_符号
                // 变量名：前缀+文件名，如LEFT_ADDON
                String vName = prefix + (isStart ? "" : "_") + fileName.toUpperCase();
                // public static final String name = path;
                buffer.append("\tpublic static final String " + vName + " = \"" + curPath + "\";\n\r");
            } else {
                createVariable(file, prefix + (isStart ? "" : "_") + file.getName().toUpperCase(),
                        path + "/" + file.getName(), buffer);
            }
        }
    }

	public static void main(String[] args){
		IHosImagesCreator creator = new IHosImagesCreator();
		creator.start();
	}
	
}
