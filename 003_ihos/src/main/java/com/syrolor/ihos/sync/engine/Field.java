package com.syrolor.ihos.sync.engine;

/**
 * 同步字段定义，来自metadata.xml的field标签
 * 
 */
public class Field {
	/**数据库字段名 */
	private String name;
	
	/**字段类型 */
	private FieldType type;
	
	/**数据类型 */
	private DataType dataType;
	
	/**XML中的名称 */
	private String xmlName;
	
	/**是否简单字段（写为属性，否则写为子元素） */
	private boolean simple;

	/**
	 * name is the database column and xmlName the name in XML. They are set separately and may
	 * differ.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public FieldType getType() {
		return type;
	}

	public void setType(FieldType type) {
		this.type = type;
	}

	public DataType getDataType() {
		return dataType;
	}

	public void setDataType(DataType dataType) {
		this.dataType = dataType;
	}

	public String getXmlName() {
		return xmlName;
	}

	public void setXmlName(String xmlName) {
		this.xmlName = xmlName;
	}

	public boolean isSimple() {
		return simple;
	}

	public void setSimple(boolean simple) {
		this.simple = simple;
	}
}
