/*
 * Carries one PersonalInfo in a final field set by the constructor and read by its getter.
 */
package melvanex.Pacesetter.events;

import melvanex.Pacesetter.models.PersonalInfo;

public class GetPersonalInfoEvent {
    private final PersonalInfo personalInfo;

    public GetPersonalInfoEvent(PersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
    }

    public PersonalInfo getPersonalInfo() {
        return personalInfo;
    }
}
