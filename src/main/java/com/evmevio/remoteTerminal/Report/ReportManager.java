/*
 * Declares a class in the report package that has no members.
 */
package com.evmevio.remoteTerminal.Report;

public class ReportManager {

}
