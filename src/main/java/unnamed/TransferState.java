/*
 * Defines eight constants, from None to FileExist, with no fields or methods.
 */
package unnamed;

public enum TransferState
{
	None, Accept, Refuse, Cancel, Pause, Continue, ThumbExist, FileExist
}
