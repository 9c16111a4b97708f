/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.syteria.common.account;

class TicketLogic$TicketListener
{
}
