// Stand-in for the planning tool's shared account DTOs, which cannot be had here: only what
// orders-client uses.
package n_planning_tool_dtos;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Value;

public interface AccountDTOs {

  /**
   * Written to JSON as the bare number and read back from a number or from a JSON object key. Its
   * string form is the bare id, as the URLs that append it need.
   */
  @Value
  final class AccountId {

    @JsonValue
    long id;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public AccountId(long id) {
      this.id = id;
    }

    public static AccountId valueOf(String id) {
      return new AccountId(Long.parseLong(id));
    }

    @Override
    public String toString() {
      return String.valueOf(id);
    }
  }
}
