/*
 * Moves table rows and picture files between XML sync elements and the database, driven by
 * per-table field metadata loaded once from metadata.xml. Each operation looks up the table's
 * ordered Field list and builds SQL from the fields' roles (GUID, OWNER, TIMESTAMP, PICPATH,
 * LOGTIME, LOGSTATE). Values are bound or read through typed DBWriter and DBReader objects whose
 * parameter and column indices follow that same field order. Incoming insert, update and delete
 * sections are applied to the owner's rows, and attached pictures are written under a picture
 * directory. The other direction reads guid-to-timestamp mirrors, exports records or quoted guid
 * lists, marks rows with timestamp 1, and deletes rows with a positive timestamp together with
 * their picture files, splitting guid lists into pages of 100.
 */
package com.syrolor.ihos.sync.engine;

import com.syrolor.db.ConnectionManager;
import com.syrolor.db.ContextDao;
import com.syrolor.db.dataset.MemoryDataSet;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.sync.reader.db.BlobReader;
import com.syrolor.ihos.sync.reader.db.DBReader;
import com.syrolor.ihos.sync.reader.db.DoubleReader;
import com.syrolor.ihos.sync.reader.db.IntegerReader;
import com.syrolor.ihos.sync.reader.db.LongReader;
import com.syrolor.ihos.sync.reader.db.StringReader;
import com.syrolor.ihos.sync.writer.db.BlobWriter;
import com.syrolor.ihos.sync.writer.db.DBWriter;
import com.syrolor.ihos.sync.writer.db.DoubleWriter;
import com.syrolor.ihos.sync.writer.db.IntegerWriter;
import com.syrolor.ihos.sync.writer.db.LongWriter;
import com.syrolor.ihos.sync.writer.db.StringWriter;
import com.syrolor.util.Base64;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * All members are static and share the two metadata maps, which the static initializer fills once
 * when the class loads; every SQL builder takes column names and roles from there rather than from
 * the database.
 */
public class SyncDao
{
  /**
   * Page size for guid batches; getPageGuids splits on the same value of 100 written as a literal.
   */
  public static final int PAGE_RECORD_NUM = 100;
  /**
   * Maps a table name to its picType attribute and holds entries only for tables that carry
   * picture files. The picType is also the subdirectory under picDir where those files live, and
   * its absence makes getFilePath return nothing and execDeleteClient skip picture removal.
   */
  public static final Map<String, String> TABLE_PICDATA = new HashMap();
  /**
   * Maps a table name to its fields in document order. That order fixes the column lists of the
   * INSERT and SELECT statements and therefore the 1-based parameter and column indices that the
   * writers and readers use.
   */
  public static final Map<String, List<Field>> TABLE_METADATA = new HashMap();
  
  
  static {
    try
    {
      // The resource is looked up relative to this class's package.
      InputStream inputStream = SyncDao.class.getResourceAsStream("metadata.xml");
      SAXBuilder builder = new SAXBuilder();
      Document doc = builder.build(inputStream);
      Element rootTag = doc.getRootElement();
      for (Object tableObj : rootTag.getChildren("table"))
      {
        Element tableTag = (Element)tableObj;
        String tableName = tableTag.getAttributeValue("name");
        
        String picType = tableTag.getAttributeValue("picType");
        // Tables without a picType attribute get no TABLE_PICDATA entry, which is how later code
        // tells picture tables apart.
        if (picType != null) {
          TABLE_PICDATA.put(tableName, picType);
        }
        List<Field> fieldList = new ArrayList();
        for (Object fieldObj : tableTag.getChildren("field"))
        {
          Element fieldTag = (Element)fieldObj;
          Field field = new Field();
          field.setName(fieldTag.getAttributeValue("name"));
          field.setType(FieldType.parse(fieldTag.getAttributeValue("type")));
          field.setDataType(DataType.parse(fieldTag.getAttributeValue("dataType")));
          field.setXmlName(fieldTag.getAttributeValue("xmlName"));
          // Boolean.valueOf yields true only for the text "true" in any letter case, so a missing
          // isSimple attribute means false.
          field.setSimple(Boolean.valueOf(fieldTag.getAttributeValue("isSimple")).booleanValue());
          fieldList.add(field);
        }
        // A table name that appears twice in the XML keeps only the later field list.
        TABLE_METADATA.put(tableName, fieldList);
      }
    }
    catch (Exception e)
    {
      // A parse failure is only printed, so the class still loads with whatever tables were stored
      // before the error.
      e.printStackTrace();
    }
  }
  
  /**
   * Example: with partition "p1" for the owner, table "T" becomes "T_p1"; an empty partition
   * leaves the name unchanged.
   */
  public static String getTableName(String owner, String tableName)
  {
    String partition = ConnectionManager.getPartition(owner);
    if (!StringUtils.isEmpty(partition)) {
      return tableName + "_" + partition;
    }
    return tableName;
  }
  
  /**
   * Returns the guid attribute of every inserted record in document order. Returns an empty list
   * when there is no insert section or it has no record. All records go in one JDBC batch on a
   * single prepared statement.
   */
  public static List<String> execInsert(String owner, String tableName, Element tableTag)
    throws Exception
  {
    List<String> guidList = new ArrayList();
    
    Element insertTag = tableTag.getChild("insert");
    if ((insertTag == null) || (insertTag.getChildren("record").isEmpty())) {
      return guidList;
    }
    Connection conn = ConnectionManager.getConnection();
    try
    {
      String sql = buildInsertSQL(owner, tableName);
      PreparedStatement pstmt = conn.prepareStatement(sql);
      try
      {
        // The writers are built per call from the metadata, with writer i binding parameter i+1,
        // which matches the column order of buildInsertSQL.
        DBWriter[] writers = buildInsertWriters(tableName);
        
        for (Object recordObj : insertTag.getChildren("record"))
        {
          Element recordTag = (Element)recordObj;
          for (DBWriter writer : writers) {
            writer.write(pstmt, recordTag);
          }
          // Each record adds one batch entry and nothing reaches the database until executeBatch,
          // so a failure there throws before the guid list is returned.
          pstmt.addBatch();
          
          guidList.add(recordTag.getAttributeValue("guid"));
        }
        pstmt.executeBatch();
      }
      finally
      {
        pstmt.close();
      }
      return guidList;
    }
    finally
    {
      conn.close();
    }
  }
  

  /**
   * Writes each pic element's base64 data to picDir/picType/path for every table element. A
   * failing pic is printed and skipped, so the rest are still written.
   */
  public static void writePicture(Element rootTag, File picDir)
  {
    for (Object tableObj : rootTag.getChildren("table"))
    {
      Element tableTag = (Element)tableObj;
      String picType = tableTag.getAttributeValue("picType");
      for (Object picObj : tableTag.getChildren("pic")) {
        try
        {
          Element picTag = (Element)picObj;
          String data = picTag.getChild("data").getText();
          byte[] byteArray = Base64.decode(data);
          String path = picTag.getChild("path").getText();
          // String.valueOf turns a missing picType into the directory name "null".
          File file = new File(picDir, new StringBuilder(String.valueOf(picType)).append(File.separator).append(path).toString());
          // A path whose canonical form does not lie inside picDir, for example one climbing out
          // with "..", is skipped without writing.
          if (!file.getCanonicalPath().startsWith(picDir.getCanonicalPath() + File.separator)) {
            continue;
          }
          File parent = file.getParentFile();
          // mkdirs creates the whole missing chain of directories below picDir.
          if (!parent.exists()) {
            parent.mkdirs();
          }
          FileOutputStream fos = new FileOutputStream(file);
          try
          {
            fos.write(byteArray);
            fos.flush();
          }
          finally
          {
            fos.close();
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
  

  /**
   * Builds a table element tagged with the table's picType and adds one pic child per existing
   * file, using the same picDir/picType/path layout that writePicture writes. Each pic child
   * carries the relative path and the file's bytes as base64 in CDATA. Missing files are left out,
   * and read errors are printed and skipped.
   */
  public static Element readPicture(File picDir, String[] picPaths, String tableName)
  {
    Element tableTag = new Element("table");
    String picType = (String)TABLE_PICDATA.get(tableName);
    tableTag.setAttribute("picType", picType);
    for (String picPath : picPaths)
    {
      File file = new File(picDir, new StringBuilder(String.valueOf(picType)).append(File.separator).append(picPath).toString());
      if (file.exists()) {
        try
        {
          Element picTag = new Element("pic");
          
          Element pathTag = new Element("path");
          pathTag.addContent(new CDATA(picPath));
          picTag.addContent(pathTag);
          

          FileInputStream stream = new FileInputStream(file);
          byte[] b;
          try
          {
            b = new byte[stream.available()];
            stream.read(b);
          }
          finally
          {
            stream.close();
          }
          Element dataTag = new Element("data");
          dataTag.addContent(new CDATA(Base64.encodeToString(b)));
          picTag.addContent(dataTag);
          
          tableTag.addContent(picTag);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return tableTag;
  }
  
  /**
   * Collects the picture path text from every insert record, reading the child element named by
   * the table's PICPATH xmlName. Returns an empty list for tables without a picType or without an
   * insert section.
   */
  public static List<String> getFilePath(String tableName, Element tableTag)
    throws Exception {
    List<String> picList = new ArrayList();
    
    String picType = (String)TABLE_PICDATA.get(tableName);
    if (picType == null) {
      return picList;
    }
    
    Element insertTag = tableTag.getChild("insert");
    if (insertTag == null) {
      return picList;
    }
    String pathName = getPicPathName(tableName);
    
    for (Object recordObj : insertTag.getChildren("record"))
    {
      Element recordTag = (Element)recordObj;
      Element pathTag = recordTag.getChild(pathName);
      picList.add(pathTag.getText());
    }
    return picList;
  }
  
  /**
   * Returns the xmlName rather than the column name of the first PICPATH field, because callers
   * look up record children in XML; throws when the table defines none.
   */
  private static String getPicPathName(String tableName) throws  Exception {
    for (Field field : getFields(tableName))
      if (field.getType() == FieldType.PICPATH)
        return field.getXmlName();
    throw new  Exception("数据表［" + tableName + "］未定义图片路径字段");
  }
  
  /**
   * Example: fields id, name and own on table T with partition p yield "INSERT INTO
   * T_p(id,name,own) VALUES (", then one placeholder per field and ")". Dropping the comma after
   * the last column relies on getFields having refused an empty list.
   */
  private static String buildInsertSQL(String owner, String tableName)
    throws Exception
  {
    StringBuilder builder = new StringBuilder("INSERT INTO ");
    builder.append(getTableName(owner, tableName));
    builder.append("(");
    
    List<Field> fieldList = getFields(tableName);
    for (Field field : fieldList)
    {
      builder.append(field.getName());
      builder.append(",");
    }
    builder.deleteCharAt(builder.length() - 1);
    builder.append(") VALUES (");
    
    builder.append(StringUtils.joinChar('?', fieldList.size()));
    builder.append(")");
    return builder.toString();
  }
  
  /**
   * One writer per field is chosen by data type, so the array length and parameter numbering match
   * buildInsertSQL.
   */
  private static DBWriter[] buildInsertWriters(String tableName) throws Exception
  {
    List<Field> fieldList = getFields(tableName);
    DBWriter[] writers = new DBWriter[fieldList.size()];
    for (int i = 0; i < fieldList.size(); i++)
    {
      Field field = (Field)fieldList.get(i);
      switch (field.getDataType()) {
      case INTEGER: 
        writers[i] = new IntegerWriter(i + 1, field);
        break;
      case LONG: 
        writers[i] = new LongWriter(i + 1, field);
        break;
      case STRING: 
        writers[i] = new StringWriter(i + 1, field);
        break;
      case BLOB: 
        writers[i] = new BlobWriter(i + 1, field);
        break;
      case DOUBLE: 
        writers[i] = new DoubleWriter(i + 1, field);
      }
    }
    return writers;
  }
  
  /**
   * Applies every update record in one batch keyed by owner and guid. Returns false without
   * touching the database when there is no update section or it has no record, and true once the
   * batch has run.
   */
  public static boolean execUpdate(String owner, String tableName, Element tableTag) throws Exception
  {
    Element updateTag = tableTag.getChild("update");
    if ((updateTag == null) || (updateTag.getChildren("record").isEmpty())) {
      return false;
    }
    Connection conn = ConnectionManager.getConnection();
    try
    {
      String sql = buildUpdateSQL(owner, tableName);
      PreparedStatement pstmt = conn.prepareStatement(sql);
      try
      {
        DBWriter[] writers = buildUpdateWriters(tableName);
        
        for (Object recordObj : updateTag.getChildren("record"))
        {
          Element recordTag = (Element)recordObj;
          for (DBWriter writer : writers) {
            writer.write(pstmt, recordTag);
          }
          // Rebinds the owner parameter with the caller's owner, overriding what the owner writer
          // read from the record. Example: with five fields, one GUID and one OWNER, SET uses
          // parameters 1 to 3, owner is 4 and guid is 5, so writers.length - 1 is 4.
          pstmt.setString(writers.length - 1, owner);
          pstmt.addBatch();
        }
        pstmt.executeBatch();
      }
      finally
      {
        pstmt.close();
      }
      return true;
    }
    finally
    {
      conn.close();
    }
  }
  
  /**
   * Example: fields id, own, name and age give "UPDATE T SET name = ?,age = ? WHERE own = ? AND id
   * = ?". The GUID and OWNER fields are kept out of SET and only feed the WHERE clause.
   */
  private static String buildUpdateSQL(String owner, String tableName)
    throws Exception
  {
    StringBuilder builder = new StringBuilder("UPDATE ");
    builder.append(getTableName(owner, tableName));
    builder.append(" SET ");
    
    List<Field> fieldList = getFields(tableName);
    String guidFieldName = null;
    String ownerFieldName = null;
    for (Field field : fieldList) {
      if (field.getType() == FieldType.GUID)
      {
        guidFieldName = field.getName(); } else
      {
        if (field.getType() == FieldType.OWNER)
        {
          ownerFieldName = field.getName(); } else
        {
          builder.append(field.getName());
          builder.append(" = ?,");
        }
      }
    }
    builder.deleteCharAt(builder.length() - 1);
    checkField(tableName, guidFieldName, FieldType.GUID);
    checkField(tableName, ownerFieldName, FieldType.OWNER);
    builder.append(" WHERE ");
    builder.append(ownerFieldName);
    builder.append(" = ? AND ");
    builder.append(guidFieldName);
    builder.append(" = ?");
    return builder.toString();
  }
  
  /**
   * The SET writers take parameter numbers from 1 upward in field order, skipping the GUID and
   * OWNER fields. The array is sized by the full field list, so every slot is filled only when the
   * table has exactly one field of each of those roles.
   */
  private static DBWriter[] buildUpdateWriters(String tableName)throws Exception
  {
    List<Field> fieldList = getFields(tableName);
    DBWriter[] writers = new DBWriter[fieldList.size()];
    int index = 0;
    Field guidField = null;
    Field ownerField = null;
    for (Field field : fieldList) {
      if (field.getType() == FieldType.GUID)
      {
        guidField = field; } else
      {
        if (field.getType() == FieldType.OWNER)
        {
          ownerField = field; } else
        {
          switch (field.getDataType()) {
          case INTEGER: 
            writers[index] = new IntegerWriter(index + 1, field);
            break;
          case LONG: 
            writers[index] = new LongWriter(index + 1, field);
            break;
          case STRING: 
            writers[index] = new StringWriter(index + 1, field);
            break;
          case BLOB: 
            writers[index] = new BlobWriter(index + 1, field);
            break;
          case DOUBLE: 
            writers[index] = new DoubleWriter(index + 1, field);
          }
          index++;
        }
      }
    }
    // The WHERE clause parameters (owner, guid) come last
    writers[index] = new StringWriter(index + 1, ownerField);
    index++;
    writers[index] = new StringWriter(index + 1, guidField);
    return writers;
  }
  
  /**
   * Sets the timestamp column to 1 for the given guids of this owner, with one statement per page
   * of at most 100 guids. Does nothing for a null or empty array.
   */
  public static void updateDBTimestamp(String owner, String tableName, String[] guids)
    throws Exception
  {
    if ((guids == null) || (guids.length == 0)) {
      return;
    }
    for (String[] pageGuids : getPageGuids(guids)) {
      // Only the owner is bound; the guids are inlined as quoted literals by join.
      ContextDao.executeSQL(buildUpdateDBSQL(owner, tableName, pageGuids), new Object[] { owner });
    }
  }
  
  /**
   * Example: guids a and b give "UPDATE T SET ts = 1 WHERE own = ? AND id IN ('a','b')", where ts,
   * own and id are the TIMESTAMP, OWNER and GUID column names. Throws if any of those three roles
   * is missing.
   */
  private static String buildUpdateDBSQL(String owner, String tableName, String[] guids) throws Exception
  {
    StringBuilder builder = new StringBuilder("UPDATE ");
    builder.append(getTableName(owner, tableName));
    builder.append(" SET ");
    
    List<Field> fieldList = getFields(tableName);
    String guidFieldName = null;
    String ownerFieldName = null;
    String timestampFieldName = null;
    for (Field field : fieldList) {
      if (field.getType() == FieldType.GUID)
      {
        guidFieldName = field.getName(); } else
      {
        if (field.getType() == FieldType.OWNER)
        {
          ownerFieldName = field.getName(); } else
        {
          if (field.getType() == FieldType.TIMESTAMP) {
            timestampFieldName = field.getName();
          }
        }
      }
    }
    checkField(tableName, guidFieldName, FieldType.GUID);
    checkField(tableName, ownerFieldName, FieldType.OWNER);
    checkField(tableName, timestampFieldName, FieldType.TIMESTAMP);
    
    builder.append(timestampFieldName);
    builder.append(" = 1 WHERE ");
    builder.append(ownerFieldName);
    builder.append(" = ? AND ");
    builder.append(guidFieldName);
    
    builder.append(" IN ");
    builder.append(join(guids));
    return builder.toString();
  }
  
  /**
   * Runs querySql with the owner as its only parameter and treats column 1 of each row as a path
   * relative to picDir/picType. Deletes that file, then its directory if it is now empty. A
   * failure on one row is printed and does not stop the others.
   */
  private static void execDeletePicture(String owner, File picDir, String picType, String querySql) throws   Exception
  {
    MemoryDataSet mds = ContextDao.queryDataBySQL(querySql, new Object[] { owner });
    while (mds.next()) {
      try
      {
        String picPath = mds.getString(1);
        File file = new File(picDir, new StringBuilder(String.valueOf(picType)).append(File.separator).append(picPath).toString());
        if (file.exists()) {
          file.delete();
        }
        // The parent directory is removed only once it holds no entries, so directories shared
        // with other pictures stay.
        File dir = file.getParentFile();
        if ((dir.exists()) && (dir.list().length == 0)) {
          dir.delete();
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Deletes the owner's rows listed in the delete element's text, in pages of 100 with every guid
   * bound as a parameter. Returns false when the element is missing, its text is empty or the list
   * has no guid, and true otherwise. Malformed text makes parseGuids throw before anything is
   * deleted.
   */
  public static boolean execDeleteServer(String owner, String tableName, Element tableTag)
    throws Exception
  {
    Element deleteTag = tableTag.getChild("delete");
    if (deleteTag == null) {
      return false;
    }
    String guids = deleteTag.getText();
    if (StringUtils.isEmpty(guids)) {
      return false;
    }
    String[] guidArray = parseGuids(guids);
    if (guidArray.length == 0) {
      return false;
    }
    for (String[] pageGuids : getPageGuids(guidArray))
    {
      // Example: 250 guids give pages of 100, 100 and 50, so the statements bind 101, 101 and 51
      // parameters. The owner goes first to match the "own = ?" that precedes the IN list.
      Object[] params = new Object[pageGuids.length + 1];
      params[0] = owner;
      System.arraycopy(pageGuids, 0, params, 1, pageGuids.length);
      String placeholders = "(" + StringUtils.joinChar('?', pageGuids.length) + ")";
      ContextDao.executeSQL(buildDeleteServerSQL(owner, tableName, placeholders), params);
    }
    return true;
  }
  
  /**
   * Parses a list such as "( 'a', 'b''c' )" into ["a", "b'c"]. The whole text must be in
   * parentheses, each item single-quoted with a doubled quote standing for one quote, and items
   * separated by commas with optional whitespace. "()" gives an empty array, while an unquoted
   * item, a missing comma, an unterminated quote, a trailing comma or whitespace-only content
   * throws.
   */
  private static String[] parseGuids(String text) throws Exception
  {
    String s = text.trim();
    if (!s.startsWith("(") || !s.endsWith(")") || s.length() < 2) {
      throw new Exception("无效的删除记录列表");
    }
    List<String> list = new ArrayList();
    // end indexes the closing parenthesis, so every scan stops before it and a quoted item cannot
    // swallow it.
    int end = s.length() - 1;
    int i = 1;
    while (i < end)
    {
      while (i < end && Character.isWhitespace(s.charAt(i))) i++;
      if (i >= end || s.charAt(i) != '\'') {
        throw new Exception("无效的删除记录列表");
      }
      i++;
      StringBuilder guid = new StringBuilder();
      while (true)
      {
        if (i >= end) {
          throw new Exception("无效的删除记录列表");
        }
        char c = s.charAt(i++);
        if (c == '\'') {
          // A quote followed by another quote is an escaped quote and is kept once; any other
          // quote closes the item.
          if (i < end && s.charAt(i) == '\'') {
            guid.append(c);
            i++;
          } else {
            break;
          }
        } else {
          guid.append(c);
        }
      }
      list.add(guid.toString());
      while (i < end && Character.isWhitespace(s.charAt(i))) i++;
      if (i < end) {
        if (s.charAt(i) != ',') {
          throw new Exception("无效的删除记录列表");
        }
        i++;
        // A comma must be followed by another item, so "('a',)" fails here.
        if (i >= end) {
          throw new Exception("无效的删除记录列表");
        }
      }
    }
    return list.toArray(new String[list.size()]);
  }
  
  /**
   * guids here is the placeholder list built by execDeleteServer, such as "(?,?)", not the values,
   * giving "DELETE FROM T WHERE own = ? AND id IN (?,?)".
   */
  private static String buildDeleteServerSQL(String owner, String tableName, String guids)
    throws Exception
  {
    List<Field> fieldList = getFields(tableName);
    String guidFieldName = null;
    String ownerFieldName = null;
    for (Field field : fieldList) {
      if (field.getType() == FieldType.GUID)
      {
        guidFieldName = field.getName(); } else
      {
        if (field.getType() == FieldType.OWNER)
        {
          ownerFieldName = field.getName();
        }
      }
    }
    checkField(tableName, guidFieldName, FieldType.GUID);
    checkField(tableName, ownerFieldName, FieldType.OWNER);
    

    StringBuilder builder = new StringBuilder("DELETE FROM ");
    builder.append(getTableName(owner, tableName));
    builder.append(" WHERE ");
    builder.append(ownerFieldName);
    builder.append(" = ? AND ");
    builder.append(guidFieldName);
    
    builder.append(" IN ");
    builder.append(guids);
    return builder.toString();
  }
  

  /**
   * Deletes rows with a timestamp above zero for the given guids, page by page. When the table has
   * a picType, their picture files are removed first, because the paths are read from the rows
   * about to be deleted. An empty array yields one empty page whose statements carry no guid
   * filter, so every row with a positive timestamp is affected.
   */
  public static void execDeleteClient(String owner, File picDir, String tableName, String[] guids)
    throws Exception
  {
    String[][] pageGuids = getPageGuids(guids);
    String picType = (String)TABLE_PICDATA.get(tableName);
    if (picType != null) {
      for (String[] delGuids : pageGuids) {
        execDeletePicture(owner, picDir, picType, buildQueryClientFilePathSQL(owner, tableName, delGuids));
      }
    }
    for (String[] delGuids : pageGuids) {
      // This delete binds no parameters, and its filter has only the timestamp and the inline
      // guids, with no owner condition.
      ContextDao.executeSQL(buildDeleteClientSQL(owner, tableName, delGuids), new Object[0]);
    }
  }
  
  /**
   * Example: "SELECT pic FROM T WHERE own = ? AND ts > 0 AND id IN ('a')". The IN part is left off
   * for a null or empty array.
   */
  private static String buildQueryClientFilePathSQL(String owner, String tableName, String[] guids) throws   Exception
  {
    List<Field> fieldList = getFields(tableName);
    String guidFieldName = null;
    String ownerFieldName = null;
    String picPathFieldName = null;
    String timestampFieldName = null;
    for (Field field : fieldList) {
      if (field.getType() == FieldType.GUID)
      {
        guidFieldName = field.getName(); } else
      {
        if (field.getType() == FieldType.OWNER)
        {
          ownerFieldName = field.getName();
        } else { if (field.getType() == FieldType.PICPATH)
          {
            picPathFieldName = field.getName(); } else
          {
            if (field.getType() == FieldType.TIMESTAMP) {
              timestampFieldName = field.getName();
            }
          }
        }
      }
    }
    checkField(tableName, guidFieldName, FieldType.GUID);
    checkField(tableName, ownerFieldName, FieldType.OWNER);
    checkField(tableName, picPathFieldName, FieldType.PICPATH);
    checkField(tableName, timestampFieldName, FieldType.TIMESTAMP);
    
    StringBuilder builder = new StringBuilder("SELECT ");
    builder.append(picPathFieldName).append(" FROM ");
    builder.append(getTableName(owner, tableName));
    builder.append(" WHERE ");
    builder.append(ownerFieldName);
    builder.append(" = ? AND ");
    builder.append(timestampFieldName);
    builder.append(" > 0");
    if ((guids != null) && (guids.length > 0))
    {
      builder.append(" AND ");
      builder.append(guidFieldName);
      
      builder.append(" IN ");
      builder.append(join(guids));
    }
    return builder.toString();
  }
  
  /**
   * Example: "DELETE FROM T WHERE ts > 0 AND id IN ('a','b')", or the same without the IN part for
   * a null or empty array. The OWNER field is not required here.
   */
  private static String buildDeleteClientSQL(String owner, String tableName, String[] guids) throws Exception
  {
    List<Field> fieldList = getFields(tableName);
    String guidFieldName = null;
    String timestampFieldName = null;
    for (Field field : fieldList) {
      if (field.getType() == FieldType.GUID) {
        guidFieldName = field.getName();
      } else
        if (field.getType() == FieldType.TIMESTAMP) {
          timestampFieldName = field.getName();
        }
    }
    checkField(tableName, guidFieldName, FieldType.GUID);
    checkField(tableName, timestampFieldName, FieldType.TIMESTAMP);
    
    StringBuilder builder = new StringBuilder("DELETE FROM ");
    builder.append(getTableName(owner, tableName));
    builder.append(" WHERE ");
    builder.append(timestampFieldName);
    builder.append(" > 0");
    if ((guids != null) && (guids.length > 0))
    {
      builder.append(" AND ");
      builder.append(guidFieldName);
      
      builder.append(" IN ");
      builder.append(join(guids));
    }
    return builder.toString();
  }
  
  /**
   * Example: ["a", "o'k"] gives "('a','o''k')", and a null element becomes 'null'. Every caller
   * passes a non-empty array, which leaves exactly one trailing comma to remove.
   */
  private static String join(String[] guids) {
    StringBuilder builder = new StringBuilder("(");
    for (String guid : guids) {
      // Quotes inside a guid are doubled so the value stays a single SQL literal
      builder.append("'").append(String.valueOf(guid).replace("'", "''")).append("'").append(",");
    }
    builder.deleteCharAt(builder.length() - 1);
    
    builder.append(")");
    return builder.toString();
  }
  
  /**
   * Maps each guid of the owner's rows to its timestamp column read as an int; a guid returned
   * twice keeps the later row's value.
   */
  public static Map<String, Integer> execQueryMirror(String tableName, String owner)
    throws  Exception
  {
    Map<String, Integer> mirrorMap = new HashMap();
    
    List<Object> paramList = new ArrayList();
    // The owner goes in first because buildQueryMirrorSQL may append two date parameters after it,
    // matching the placeholder order.
    paramList.add(owner);
    String sql = buildQueryMirrorSQL(owner, tableName, paramList);
    MemoryDataSet mds = ContextDao.queryDataBySQL(sql, paramList.toArray(new Object[paramList.size()]));
    while (mds.next())
    {
      String guid = mds.getString(1);
      
      int timestamp = mds.getInt(2);
      mirrorMap.put(guid, Integer.valueOf(timestamp));
    }
    return mirrorMap;
  }
  
  /**
   * Example without log fields: "SELECT id, ts FROM T WHERE own = ?". The log-state filter is
   * added only when the table has both a LOGTIME and a LOGSTATE field; either one alone is
   * ignored.
   */
  private static String buildQueryMirrorSQL(String owner, String tableName, List<Object> paramList) throws Exception
  {
    List<Field> fieldList = getFields(tableName);
    
    String guidFieldName = null;
    String ownerFieldName = null;
    String timestampFieldName = null;
    String logTimeFieldName = null;
    String logStateFieldName = null;
    for (Field field : fieldList) {
      if (field.getType() == FieldType.GUID)
      {
        guidFieldName = field.getName(); } else
      {
        if (field.getType() == FieldType.OWNER) {
          ownerFieldName = field.getName();
        } else { if (field.getType() == FieldType.TIMESTAMP)
          {
            timestampFieldName = field.getName(); } else
          {
            if (field.getType() == FieldType.LOGTIME)
            {
              logTimeFieldName = field.getName(); } else
            {
              if (field.getType() == FieldType.LOGSTATE) {
                logStateFieldName = field.getName();
              }
            }
          } }
      }
    }
    checkField(tableName, guidFieldName, FieldType.GUID);
    checkField(tableName, ownerFieldName, FieldType.OWNER);
    checkField(tableName, timestampFieldName, FieldType.TIMESTAMP);
    

    StringBuilder builder = new StringBuilder("SELECT ");
    builder.append(guidFieldName).append(", ");
    builder.append(timestampFieldName).append(" FROM ");
    builder.append(getTableName(owner, tableName));
    builder.append(" WHERE ");
    builder.append(ownerFieldName);
    builder.append(" = ?");
    
    // Keeps rows whose state is not RUNNING and whose log time is after the current date, or after
    // the date two days earlier when the state is SUCCESS. The two dates are appended to paramList
    // in that order.
    if ((logTimeFieldName != null) && (logStateFieldName != null))
    {
      builder.append(" AND ");
      builder.append(logStateFieldName);
      builder.append(" != ");
      builder.append(StatusCode.RUNNING.getValue());
      
      builder.append(" AND (");
      builder.append(logTimeFieldName);
      builder.append(" > ? OR (");
      builder.append(logTimeFieldName);
      builder.append(" > ? AND ");
      builder.append(logStateFieldName);
      builder.append(" = ");
      builder.append(StatusCode.SUCCESS.getValue());
      builder.append("))");
      
      Calendar c = DatetimeUtils.getCalendar();
      // Calendar field 5 is Calendar.DATE, so this moves the calendar two days back.
      c.add(5, -2);
      paramList.add(DatetimeUtils.getCurrentDate());
      paramList.add(DatetimeUtils.getDate(c.getTimeInMillis()));
    }
    return builder.toString();
  }
  
  /**
   * Returns the column name of the table's LOGTIME field, or null when it has none. It reads the
   * map directly rather than through getFields, so an empty field list also gives null.
   */
  public static String getLogTimeFieldName(String tableName) {
    for (Field field : TABLE_METADATA.get(tableName)) {
      if (field.getType() == FieldType.LOGTIME)
        return field.getName();
    }
    return null;
  }
  
  /**
   * Example: 250 guids give pages of 100, 100 and 50 copied from the input. An array of 100 or
   * fewer, including an empty one, is returned itself as the only page.
   */
  private static String[][] getPageGuids(String[] guids)
  {
    int rowCount = guids.length;
    if (rowCount <= 100) {
      return new String[][] { guids };
    }
    // For 250, 250 / 100 = 2 and the remainder of 50 adds a third page; 200 stays at 2.
    int pageCount = rowCount / 100;
    if ((rowCount % 100 > 0) || (pageCount == 0)) {
      pageCount++;
    }
    String[][] groupGuids = new String[pageCount][];
    for (int i = 0; i < pageCount; i++)
    {
      // Only the last page takes the remainder: 250 - 2 * 100 = 50.
      int length = i < pageCount - 1 ? 100 : rowCount - i * 100;
      
      groupGuids[i] = new String[length];
      System.arraycopy(guids, i * 100, groupGuids[i], 0, length);
    }
    return groupGuids;
  }
  
  /**
   * Builds an element named after method that holds the owner's rows for the guids, one record
   * element per row. For "delete" it holds only the quoted guid list as CDATA, in the form
   * parseGuids reads. Null or empty guids return the bare element.
   */
  public static Element execQueryData(String method, String tableName, String owner, String[] guids) throws Exception
  {
    Element methodTag = new Element(method);
    if ((guids == null) || (guids.length == 0)) {
      return methodTag;
    }
    if (method.equals("delete"))
    {
      methodTag.addContent(new CDATA(join(guids)));
      return methodTag;
    }
    
    for (String[] pageGuids : getPageGuids(guids))
    {
      // Each page opens its own connection, prepared statement and result set, and closes all
      // three before the next page.
      Connection conn = ConnectionManager.getConnection();
      try
      {
        PreparedStatement pstmt = conn.prepareStatement(buildQueryDataSQL(owner, tableName, pageGuids));
        try
        {
          // Parameter 1 is the owner; the guids are inlined in the SQL.
          pstmt.setString(1, owner);
          
          ResultSet rs = pstmt.executeQuery();
          try
          {
            // Reader i takes column i+1, which lines up because buildQueryDataSQL selects every
            // field in metadata order.
            DBReader[] readers = buildQueryDataReaders(tableName);
            while (rs.next())
            {
              Element recordTag = new Element("record");
              for (DBReader reader : readers) {
                reader.read(rs, recordTag);
              }
              methodTag.addContent(recordTag);
            }
          }
          finally
          {
            rs.close();
          }
        }
        finally
        {
          pstmt.close();
        }
      }
      finally
      {
        conn.close();
      }
    }
    return methodTag;
  }
  
  /**
   * Selects every field, GUID and OWNER included, for example "SELECT id,own,name FROM T WHERE own
   * = ? AND id IN ('a')".
   */
  private static String buildQueryDataSQL(String owner, String tableName, String[] guids) throws Exception
  {
    List<Field> fieldList = getFields(tableName);
    StringBuilder builder = new StringBuilder("SELECT ");
    String guidFieldName = null;
    String ownerFieldName = null;
    for (Field field : fieldList) {
      builder.append(field.getName()).append(",");
      
      if (field.getType() == FieldType.GUID)
      {
        guidFieldName = field.getName(); } else { if (field.getType() != FieldType.OWNER) continue;
        ownerFieldName = field.getName();
      }
    }
    builder.deleteCharAt(builder.length() - 1);
    checkField(tableName, guidFieldName, FieldType.GUID);
    checkField(tableName, ownerFieldName, FieldType.OWNER);
    
    builder.append(" FROM ");
    builder.append(getTableName(owner, tableName));
    builder.append(" WHERE ");
    builder.append(ownerFieldName);
    builder.append(" = ? AND ");
    builder.append(guidFieldName);
    
    builder.append(" IN ");
    builder.append(join(guids));
    return builder.toString();
  }
  
  /**
   * Mirrors buildInsertWriters: the data type picks the reader and the position picks the column.
   */
  private static DBReader[] buildQueryDataReaders(String tableName) throws Exception
  {
    List<Field> fieldList = getFields(tableName);
    DBReader[] readers = new DBReader[fieldList.size()];
    for (int i = 0; i < fieldList.size(); i++)
    {
      Field field = (Field)fieldList.get(i);
      switch (field.getDataType()) {
      case INTEGER: 
        readers[i] = new IntegerReader(i + 1, field);
        break;
      case LONG: 
        readers[i] = new LongReader(i + 1, field);
        break;
      case STRING: 
        readers[i] = new StringReader(i + 1, field);
        break;
      case BLOB: 
        readers[i] = new BlobReader(i + 1, field);
        break;
      case DOUBLE: 
        readers[i] = new DoubleReader(i + 1, field);
      }
    }
    return readers;
  }
  
  /**
   * Rejects a table whose metadata has no field, which the SQL builders rely on when they drop a
   * trailing comma.
   */
  private static List<Field> getFields(String tableName) throws Exception
  {
    List<Field> fieldList = TABLE_METADATA.get(tableName);
    if (fieldList.isEmpty()) {
      throw new Exception("数据表［" + tableName + "］未定义任何字段");
    }
    return fieldList;
  }
  
  /**
   * Throws with a message naming the table and the role's title when a required role has no field;
   * the builders call it before appending the name.
   */
  private static void checkField(String tableName, String fieldName, FieldType type) throws Exception
  {
    if (fieldName == null) {
      throw new Exception("数据表［" + tableName + "］未定义" + type.title());
    }
  }
}
