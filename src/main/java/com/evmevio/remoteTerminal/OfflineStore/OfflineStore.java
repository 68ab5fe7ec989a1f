/*
 * Declares a class in the offline store package that has no members.
 */
package com.evmevio.remoteTerminal.OfflineStore;

public class OfflineStore {

}
