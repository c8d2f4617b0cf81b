/*
 * Generates a Java interface source file of table and column name constants from the metadata of
 * the HSQLDB database at localhost/db. start deletes any old output file through initEnv,
 * connects, and passes the metadata to genernateTables. genernateTables appends source text to the
 * file piece by piece: the package and interface header, then one nested class per table whose
 * name starts with IHOS_, then the closing brace. Every write appends, so initEnv must run first
 * or text from earlier runs would stay in the file.
 */
package com.syrolor.ihos.db.tools;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 数据库常量生成器
 * 
 */
public class DBConstantsGenerator {
	/**数据库字段常量所在包*/
	private static String pkgPath = "com/syrolor/ihos/db";
	/** java接口源代码文件名称 */
	private static String javaFileName = "IDBConst.java";
	/** 常量里的 表前缀 */
	private static String tablePrefix = "TBL_";
	/** FieldConstants 字段前缀*/
	private static String fieldPrefix = "FID_";
	/**每行结束符号*/
	private static final String NEW_LINE = "\n";

	public void start() throws Exception {
		// 初始化源文件环境
		initEnv();
		Connection con = null;

		try {
			// Loading the HSQLDB driver class lets DriverManager resolve the hsqldb URL below.
			Class.forName("org.hsqldb.jdbcDriver");
			con = DriverManager.getConnection("jdbc:hsqldb:hsql://localhost/db", "sa", "");

			// 取得 DB的 meta 数据
			DatabaseMetaData metaData = con.getMetaData();

			// 生成所有表格的 Table
			genernateTables(metaData);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (con != null)
				con.close();
		}
	}

	// 遍历得到表格
	public void genernateTables(DatabaseMetaData metaData) throws Exception {
		// With every argument null, tables of all catalogs, schemas and types are listed, so
		// system tables appear too and the IHOS_ check filters them out.
		ResultSet tables = metaData.getTables(null, null, null, null);

		// 存放源码的 Buffer
		StringBuffer content = new StringBuffer();

		content.append("package " + pkgPath.replace("/", ".") + ";" + NEW_LINE + NEW_LINE);
		content.append("import com.syrolor.util.StringUtils;\n");
		content.append("import com.syrolor.db.ConnectionManager;");
		content.append(NEW_LINE + NEW_LINE);
		content.append("public interface IDBConst\n");
		content.append("{\n");

		while (tables.next()) {
			String tableName = tables.getString("TABLE_NAME");
			// An index of 0 means the name starts with IHOS_; any other table gets no class.
			if (tableName.indexOf("IHOS_") ==0) {
				
			
			System.out.println(tableName);

			// The table IHOS_USER, for example, becomes the nested class TBL_IHOS_USER.
			content.append("	public static final  class " + tablePrefix + tableName + " {" + NEW_LINE);

			ResultSet columns = metaData.getColumns(null, null, tableName, null);

			while (columns.next()) {
				String columnName = columns.getString("COLUMN_NAME");
				// A column named ID becomes FID_ID = "ID", so the constant's value is the column
				// name itself.
				content.append("		public static final String  " + fieldPrefix + columnName + " = " + "\"" + columnName + "\";"
						+ NEW_LINE);
			}
			content.append(NEW_LINE);
			content.append("		public String toString() {\n");
			content.append("			return \"" + tableName + "\";" + NEW_LINE);
			content.append("		}\n\n");
			
			// The generated method returns the table name plus "_" and the owner's partition, or
			// the bare name when the partition is empty.
			content.append("		public String getPartitionName(String owner) {\n");
			content.append("			String partition = ConnectionManager.getPartition(owner);\n");
			content.append("			if(!StringUtils.isEmpty(partition)) {\n");
			content.append("				return toString() + \"_\" + partition;\n");
			content.append("			} else {\n");
			content.append("				return toString();\n");
			content.append("			}\n");
			content.append("		}\n");

			content.append("	}" + NEW_LINE);

			// A field with the same name as its class lets callers write TBL_X.FID_Y and get the
			// table name from TBL_X.toString().
			content.append("	public static final " + tablePrefix + tableName + "  " + tablePrefix + tableName + "  = new "
					+ tablePrefix + tableName + "();" + NEW_LINE + NEW_LINE);
			
			// 写入Table常量到文件
			saveTableContentFile(content.toString());

			// The buffer is cleared after each write so no text reaches the file twice; the header
			// goes out with the first IHOS_ table.
			content.delete(0, content.length());
			
			}
		}

		// With no IHOS_ tables, this final write holds both the header and the closing brace.
		content.append("}\n");
		saveTableContentFile(content.toString());
	}

	/**
	 * 初始化资源文件，工作目录环境变量
	 */
	public void initEnv() {
		// 初始化源代码文件
		File javaFile = new File("src/" + pkgPath + "/" + javaFileName);
		if (javaFile.exists()) {
			javaFile.delete();
			System.out.println("Delete exists file.");
		}
	}

	private void saveTableContentFile(String content) throws IOException {
		FileWriter writer = new FileWriter(new File("src/" + pkgPath + "/" + javaFileName), true);
		writer.write(content);
		writer.flush();
		writer.close();
	}

	public static void main(String[] args) throws SQLException {
		try {
			new DBConstantsGenerator().start();
			System.out.println("Generate DBConstant file finished.");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
