/*
 * A plain class with no members; it does not extend ViewModel.
 */
package com.mitevel.media.viewmodel;

public class RegistrationViewModel {
}
