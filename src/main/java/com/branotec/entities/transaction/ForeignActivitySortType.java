package com.branotec.entities.transaction;

/**
 * Foreign Activity sort types 
 */
public class ForeignActivitySortType
{
  /**
   * sort by action type
   */
  public final static String ACTION_TYPE = "ACTION_TYPE";

  /**
   * sort by brokers status
   */
  public final static String BROKER_STATUS = "BROKER_STATUS";

  /**
   * sort by name
   */
  public final static String NAME = "NAME";
}
