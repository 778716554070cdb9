package com.branotec.entities.transaction;

/**
 * One limit type of a securities order, as LimitTypeEnum.toList builds it.
 */
public class LimitType {

	private String value;
	private String code;
	private String fullName;
	private String description;
	private Boolean sequence;
	private Boolean option;
	private String codeMF;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getSequence() {
		return sequence;
	}

	public void setSequence(Boolean sequence) {
		this.sequence = sequence;
	}

	public Boolean getOption() {
		return option;
	}

	public void setOption(Boolean option) {
		this.option = option;
	}

	public String getCodeMF() {
		return codeMF;
	}

	public void setCodeMF(String codeMF) {
		this.codeMF = codeMF;
	}
}
