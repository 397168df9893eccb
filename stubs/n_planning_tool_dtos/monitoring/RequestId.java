// Stand-in for the planning tool's request trace id, which cannot be had here.
package n_planning_tool_dtos.monitoring;

import lombok.Value;

@Value
public class RequestId {
  String id;
}
